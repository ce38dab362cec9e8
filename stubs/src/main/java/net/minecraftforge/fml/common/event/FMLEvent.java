// Stand-in for Forge 1.12.2's FMLEvent, written from Kozem's callers.
package net.minecraftforge.fml.common.event;

import net.minecraftforge.fml.relauncher.Side;

/** Base of the lifecycle events handed to @Mod.EventHandler methods. */
public class FMLEvent {
    private final Side side;

    public FMLEvent(Side side) {
        this.side = side;
    }

    public Side getSide() {
        return side;
    }
}
