// Stand-in for Forge 1.12.2's EventBus, written from Kozem's callers.
package net.minecraftforge.fml.common.eventhandler;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.fml.common.StandInLoader;

/**
 * A Class registers its static @SubscribeEvent methods, an instance its instance methods. post calls
 * listeners in EventPriority order (registration order within one priority); a GenericEvent reaches
 * a listener only when the parameter's type argument matches getGenericType().
 */
public class EventBus {
    private static final class Listener {
        final Object target;
        final Method method;
        final Class<?> eventType;
        final Type genericFilter;
        final EventPriority priority;
        final boolean receiveCanceled;

        Listener(Object owner, Object target, Method method, SubscribeEvent annotation) {
            this.target = target;
            this.method = method;
            this.eventType = method.getParameterTypes()[0];
            Type param = method.getGenericParameterTypes()[0];
            Type filter = null;
            if (param instanceof ParameterizedType && GenericEvent.class.isAssignableFrom(eventType)) {
                Type arg = ((ParameterizedType) param).getActualTypeArguments()[0];
                if (arg instanceof ParameterizedType) {
                    arg = ((ParameterizedType) arg).getRawType();
                }
                if (arg instanceof Class) {
                    filter = arg;
                }
            }
            this.genericFilter = filter;
            this.priority = annotation.priority();
            this.receiveCanceled = annotation.receiveCanceled();
        }
    }

    private final List<Listener> listeners = new ArrayList<Listener>();

    /**
     * Registering the same object or class a second time adds its listeners again in this stub, so
     * each post reaches them twice; Forge's EventBus returns early for a target it already holds.
     */
    public void register(Object target) {
        boolean isClass = target instanceof Class;
        Class<?> type = isClass ? (Class<?>) target : target.getClass();
        for (Method method : type.getMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null) {
                continue;
            }
            if (Modifier.isStatic(method.getModifiers()) != isClass) {
                continue;
            }
            if (method.getParameterTypes().length != 1 || !Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                throw new IllegalArgumentException("Method " + method + " has @SubscribeEvent but does not take one Event");
            }
            method.setAccessible(true);
            listeners.add(new Listener(target, isClass ? null : target, method, annotation));
        }
    }

    /** Returns true when the event was canceled. */
    public boolean post(Event event) {
        List<Listener> snapshot = new ArrayList<Listener>(listeners);
        for (EventPriority priority : EventPriority.values()) {
            event.setPhase(priority);
            for (Listener listener : snapshot) {
                if (listener.priority != priority || !listener.eventType.isInstance(event)) {
                    continue;
                }
                if (listener.genericFilter != null
                        && listener.genericFilter != ((GenericEvent<?>) event).getGenericType()) {
                    continue;
                }
                if (event.isCancelable() && event.isCanceled() && !listener.receiveCanceled) {
                    continue;
                }
                StandInLoader.invoke(listener.method, listener.target, event);
            }
        }
        return event.isCancelable() && event.isCanceled();
    }
}
