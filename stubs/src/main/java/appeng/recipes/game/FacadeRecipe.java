// Stand-in for AE2's FacadeRecipe, written from Kozem's callers.
package appeng.recipes.game;

import appeng.items.parts.ItemFacade;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

/** A grid holding exactly one stack that is one of the facade item's textures makes that facade. */
public class FacadeRecipe extends IForgeRegistryEntry.Impl<IRecipe> implements IRecipe {
    private final ItemFacade facade;

    public FacadeRecipe(ItemFacade facade) {
        this.facade = facade;
    }

    private ItemStack single(InventoryCrafting inventory) {
        ItemStack found = ItemStack.field_190927_a;
        for (int slot = 0; slot < inventory.func_70302_i_(); slot++) {
            ItemStack stack = inventory.func_70301_a(slot);
            if (stack.func_190926_b()) continue;
            if (!found.func_190926_b()) return ItemStack.field_190927_a;
            found = stack;
        }
        return found;
    }

    public boolean func_77569_a(InventoryCrafting inventory, World world) {
        return !func_77572_b(inventory).func_190926_b();
    }

    /**
     * Any lone stack whose item and meta match a texture makes a facade, unlike AE2, whose facade
     * recipe also needs cable anchors around the block.
     */
    public ItemStack func_77572_b(InventoryCrafting inventory) {
        ItemStack texture = single(inventory);
        return texture.func_190926_b() ? ItemStack.field_190927_a : facade.createFacadeForItem(texture);
    }

    public ItemStack func_77571_b() {
        return ItemStack.field_190927_a;
    }

    public NonNullList<ItemStack> func_179532_b(InventoryCrafting inventory) {
        return NonNullList.func_191197_a(inventory.func_70302_i_(), ItemStack.field_190927_a);
    }

    public boolean func_194133_a(int width, int height) {
        return width * height >= 1;
    }

    public boolean func_192399_d() {
        return true;
    }
}
