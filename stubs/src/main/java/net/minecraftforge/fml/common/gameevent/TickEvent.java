// Stand-in for Forge 1.12.2's TickEvent, written from Kozem's callers.
package net.minecraftforge.fml.common.gameevent;

import net.minecraftforge.fml.common.eventhandler.Event;

public class TickEvent extends Event {
    public enum Phase { START, END }

    public enum Type { CLIENT }

    public final Phase phase;

    /**
     * The type argument is dropped here; Forge's TickEvent keeps it in a public field.
     */
    public TickEvent(Type type, Phase phase) {
        this.phase = phase;
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(Type.CLIENT, phase);
        }
    }
}
