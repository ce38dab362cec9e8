// Stand-in for Forge 1.12.2's CapabilityItemHandler, written from Kozem's callers.
package net.minecraftforge.items;

import net.minecraftforge.common.capabilities.Capability;

public class CapabilityItemHandler {
    public static final Capability<IItemHandler> ITEM_HANDLER_CAPABILITY = new Capability<IItemHandler>("IItemHandler");
}
