// Stand-in for Forge 1.12.2's CapabilityFluidHandler, written from Kozem's callers.
package net.minecraftforge.fluids.capability;

import net.minecraftforge.common.capabilities.Capability;

public class CapabilityFluidHandler {
    public static final Capability<IFluidHandlerItem> FLUID_HANDLER_ITEM_CAPABILITY =
            new Capability<IFluidHandlerItem>("IFluidHandlerItem");
}
