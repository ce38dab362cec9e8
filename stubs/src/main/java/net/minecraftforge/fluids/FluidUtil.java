// Stand-in for Forge 1.12.2's FluidUtil, written from Kozem's callers.
package net.minecraftforge.fluids;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

public class FluidUtil {
    /** The fluid handler of a one-item copy of the stack (null: none). */
    public static IFluidHandlerItem getFluidHandler(ItemStack stack) {
        if (stack.func_190926_b()) return null;
        ItemStack one = stack.func_77946_l();
        one.func_190920_e(1);
        return one.getCapability(CapabilityFluidHandler.FLUID_HANDLER_ITEM_CAPABILITY, null);
    }

    /** What the stack holds (simulated full drain), or null. */
    public static FluidStack getFluidContained(ItemStack stack) {
        IFluidHandlerItem handler = getFluidHandler(stack);
        return handler == null ? null : handler.drain(Integer.MAX_VALUE, false);
    }
}
