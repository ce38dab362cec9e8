// Stand-in for Forge 1.12.2's RenderLivingEvent, written from Kozem's callers.
package net.minecraftforge.client.event;

import net.minecraft.entity.EntityLivingBase;
import net.minecraftforge.fml.common.eventhandler.Cancelable;
import net.minecraftforge.fml.common.eventhandler.Event;

public abstract class RenderLivingEvent<T extends EntityLivingBase> extends Event {
    /**
     * The entity is dropped here; Forge's event keeps it and returns it from getEntity().
     */
    protected RenderLivingEvent(T entity) {
    }

    @Cancelable
    public static class Pre<T extends EntityLivingBase> extends RenderLivingEvent<T> {
        public Pre(T entity) {
            super(entity);
        }
    }

    public static class Post<T extends EntityLivingBase> extends RenderLivingEvent<T> {
        public Post(T entity) {
            super(entity);
        }
    }
}
