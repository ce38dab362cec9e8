// Stand-in for Forge 1.12.2's IItemHandlerModifiable, written from Kozem's callers.
package net.minecraftforge.items;

import net.minecraft.item.ItemStack;

public interface IItemHandlerModifiable extends IItemHandler {
    void setStackInSlot(int slot, ItemStack stack);
}
