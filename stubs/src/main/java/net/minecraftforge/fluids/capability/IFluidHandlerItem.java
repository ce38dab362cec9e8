// Stand-in for Forge 1.12.2's IFluidHandlerItem, written from Kozem's callers.
package net.minecraftforge.fluids.capability;

import net.minecraft.item.ItemStack;

public interface IFluidHandlerItem extends IFluidHandler {
    /** The container stack, as changed by fill and drain. */
    ItemStack getContainer();
}
