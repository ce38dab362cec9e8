// Stand-in for Forge 1.12.2's FMLInitializationEvent, written from Kozem's callers.
package net.minecraftforge.fml.common.event;

import net.minecraftforge.fml.relauncher.Side;

public class FMLInitializationEvent extends FMLEvent {
    public FMLInitializationEvent(Side side) {
        super(side);
    }
}
