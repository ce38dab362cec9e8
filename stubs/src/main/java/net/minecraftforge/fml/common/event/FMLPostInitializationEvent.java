// Stand-in for Forge 1.12.2's FMLPostInitializationEvent, written from Kozem's callers.
package net.minecraftforge.fml.common.event;

import net.minecraftforge.fml.relauncher.Side;

public class FMLPostInitializationEvent extends FMLEvent {
    public FMLPostInitializationEvent(Side side) {
        super(side);
    }
}
