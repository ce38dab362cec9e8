// Stand-in for Forge 1.12.2's IItemHandler, written from Kozem's callers.
package net.minecraftforge.items;

import net.minecraft.item.ItemStack;

public interface IItemHandler {
    int getSlots();

    ItemStack getStackInSlot(int slot);
}
