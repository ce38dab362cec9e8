// Stand-in for Forge 1.12.2's IFluidHandler, written from Kozem's callers.
package net.minecraftforge.fluids.capability;

import net.minecraftforge.fluids.FluidStack;

public interface IFluidHandler {
    /** Returns the amount filled (or that would be, when doFill is false). */
    int fill(FluidStack resource, boolean doFill);

    FluidStack drain(int maxDrain, boolean doDrain);
}
