// Stand-in for Forge 1.12.2's Event, written from Kozem's callers.
package net.minecraftforge.fml.common.eventhandler;

public class Event {
    private boolean canceled;

    public boolean isCancelable() {
        return getClass().isAnnotationPresent(Cancelable.class);
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setPhase(EventPriority value) {
    }
}
