// Stand-in for Minecraft 1.12.2's ShapelessRecipes, written from Kozem's callers.
package net.minecraft.item.crafting;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class ShapelessRecipes extends IForgeRegistryEntry.Impl<IRecipe> implements IRecipe {
    private final ItemStack output;
    public final NonNullList<Ingredient> field_77579_b;

    /**
     * The group is dropped; the game stores it and returns it from getGroup.
     */
    public ShapelessRecipes(String group, ItemStack output, NonNullList<Ingredient> ingredients) {
        this.output = output;
        this.field_77579_b = ingredients;
    }

    @Override
    public ItemStack func_77571_b() {
        return output;
    }

    @Override
    public NonNullList<Ingredient> func_192400_c() {
        return field_77579_b;
    }

    @Override
    public boolean func_194133_a(int width, int height) {
        return width * height >= field_77579_b.size();
    }

    /** Each non-empty stack of the grid taken by a different ingredient, none left over. */
    @Override
    public boolean func_77569_a(InventoryCrafting inv, World world) {
        List<ItemStack> stacks = new ArrayList<ItemStack>();
        for (int i = 0; i < inv.func_70302_i_(); i++) {
            ItemStack stack = inv.func_70301_a(i);
            if (!stack.func_190926_b()) stacks.add(stack);
        }
        return stacks.size() == field_77579_b.size() && assign(stacks, 0, new boolean[stacks.size()]);
    }

    private boolean assign(List<ItemStack> stacks, int ingredient, boolean[] used) {
        if (ingredient == field_77579_b.size()) return true;
        for (int i = 0; i < stacks.size(); i++) {
            if (!used[i] && field_77579_b.get(ingredient).apply(stacks.get(i))) {
                used[i] = true;
                if (assign(stacks, ingredient + 1, used)) return true;
                used[i] = false;
            }
        }
        return false;
    }

    @Override
    public ItemStack func_77572_b(InventoryCrafting inv) {
        return output.func_77946_l();
    }
}
