/*
 * Shapeless crafting recipe that takes one WyvernBow plus exactly one unit of the item counted by
 * countLapis. It returns a single copy of the bow with its tool profiles, enchant toggle and arrow
 * settings removed from the NBT. Matching and result building each re-check the same three grid
 * scans, so an invalid grid yields an empty result even without a prior match.
 */
package org.cymeza.kozem;

import com.brandon3055.draconicevolution.items.tools.WyvernBow;

import net.minecraft.init.Items;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.NonNullList;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

public final class KozemBowResetRecipe extends IForgeRegistryEntry.Impl<IRecipe> implements IRecipe {
    @Override
    public boolean func_77569_a(InventoryCrafting inventory, World world) {
        // Exactly two occupied slots are required, the bow and the counted item. An extra
        // ingredient, or two of that item stacked in one slot (count 2), makes the recipe fail.
        return findBow(inventory) != null && countLapis(inventory) == 1 && countInputs(inventory) == 2;
    }

    @Override
    public ItemStack func_77572_b(InventoryCrafting inventory) {
        ItemStack bow = findBow(inventory);
        if (bow == null || countLapis(inventory) != 1 || countInputs(inventory) != 2) {
            return ItemStack.field_190927_a;
        }
        // The bow is copied and its count set to 1, so the grid's bow is untouched and the result
        // is one bow.
        ItemStack result = bow.func_77946_l();
        result.func_190920_e(1);
        resetConfiguration(result);
        return result;
    }

    @Override
    public ItemStack func_77571_b() {
        // No fixed output is advertised, because the result depends on the input bow.
        return ItemStack.field_190927_a;
    }

    @Override
    public NonNullList<ItemStack> func_179532_b(InventoryCrafting inventory) {
        // Every slot is returned empty, so neither ingredient leaves anything behind in the grid.
        return NonNullList.func_191197_a(inventory.func_70302_i_(), ItemStack.field_190927_a);
    }

    @Override
    public boolean func_194133_a(int width, int height) {
        // Any grid with at least two slots fits, because the recipe needs exactly two items.
        return width * height >= 2;
    }

    @Override
    public boolean func_192399_d() {
        return true;
    }

    private static void resetConfiguration(ItemStack bow) {
        // A bow without a tag has nothing to reset and comes back as a plain copy.
        if (!bow.func_77942_o()) {
            return;
        }
        NBTTagCompound tag = bow.func_77978_p();
        tag.func_82580_o("ToolProfile");
        tag.func_82580_o("disableEnchants");
        tag.func_82580_o("ArrowExplosive");
        tag.func_82580_o("ArrowShock");
        // Profile keys are removed only for indices 0 to 4, so a key at index 5 or above stays.
        for (int index = 0; index < 5; index++) {
            tag.func_82580_o("Profile_" + index);
            tag.func_82580_o("ToolProfileName" + index);
        }
    }

    private static ItemStack findBow(InventoryCrafting inventory) {
        ItemStack found = null;
        for (int slot = 0; slot < inventory.func_70302_i_(); slot++) {
            ItemStack stack = inventory.func_70301_a(slot);
            if (stack.func_190926_b() || !(stack.func_77973_b() instanceof WyvernBow)) {
                continue;
            }
            // A second bow, or a bow stack whose count is not 1, returns null and rejects the
            // grid.
            if (found != null || stack.func_190916_E() != 1) {
                return null;
            }
            found = stack;
        }
        return found;
    }

    private static int countLapis(InventoryCrafting inventory) {
        int count = 0;
        for (int slot = 0; slot < inventory.func_70302_i_(); slot++) {
            ItemStack stack = inventory.func_70301_a(slot);
            if (!stack.func_190926_b() && stack.func_77973_b() == Items.field_151100_aR && stack.func_77960_j() == 4) {
                count += stack.func_190916_E();
            }
        }
        return count;
    }

    private static int countInputs(InventoryCrafting inventory) {
        int count = 0;
        for (int slot = 0; slot < inventory.func_70302_i_(); slot++) {
            if (!inventory.func_70301_a(slot).func_190926_b()) {
                count++;
            }
        }
        return count;
    }
}
