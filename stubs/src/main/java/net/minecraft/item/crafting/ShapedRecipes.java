// Stand-in for Minecraft 1.12.2's ShapedRecipes, written from Kozem's callers.
package net.minecraft.item.crafting;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class ShapedRecipes extends IForgeRegistryEntry.Impl<IRecipe> implements IRecipe {
    public final int field_77576_b;
    public final int field_77577_c;
    public final NonNullList<Ingredient> field_77574_d;
    private final ItemStack output;

    /**
     * The group is dropped; the game stores it and returns it from getGroup.
     */
    public ShapedRecipes(String group, int width, int height, NonNullList<Ingredient> ingredients, ItemStack output) {
        this.field_77576_b = width;
        this.field_77577_c = height;
        this.field_77574_d = ingredients;
        this.output = output;
    }

    @Override
    public ItemStack func_77571_b() {
        return output;
    }

    @Override
    public NonNullList<Ingredient> func_192400_c() {
        return field_77574_d;
    }

    @Override
    public boolean func_194133_a(int width, int height) {
        return width >= field_77576_b && height >= field_77577_c;
    }

    /** The pattern, plain or mirrored, at any offset of the grid; every other slot empty. */
    @Override
    public boolean func_77569_a(InventoryCrafting inv, World world) {
        for (int x = 0; x <= inv.func_174922_i() - field_77576_b; x++) {
            for (int y = 0; y <= inv.func_174923_h() - field_77577_c; y++) {
                if (matchesAt(inv, x, y, true) || matchesAt(inv, x, y, false)) return true;
            }
        }
        return false;
    }

    private boolean matchesAt(InventoryCrafting inv, int x0, int y0, boolean mirror) {
        for (int x = 0; x < inv.func_174922_i(); x++) {
            for (int y = 0; y < inv.func_174923_h(); y++) {
                int rx = x - x0;
                int ry = y - y0;
                Ingredient ingredient = Ingredient.field_193370_a;
                if (rx >= 0 && ry >= 0 && rx < field_77576_b && ry < field_77577_c) {
                    int column = mirror ? field_77576_b - rx - 1 : rx;
                    ingredient = field_77574_d.get(column + ry * field_77576_b);
                }
                if (!ingredient.apply(inv.func_70463_b(x, y))) return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack func_77572_b(InventoryCrafting inv) {
        return output.func_77946_l();
    }
}
