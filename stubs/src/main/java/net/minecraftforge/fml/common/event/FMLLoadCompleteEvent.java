// Stand-in for Forge 1.12.2's FMLLoadCompleteEvent, written from Kozem's callers.
package net.minecraftforge.fml.common.event;

import net.minecraftforge.fml.relauncher.Side;

public class FMLLoadCompleteEvent extends FMLEvent {
    public FMLLoadCompleteEvent(Side side) {
        super(side);
    }
}
