// Stand-in for the part of Forge's loader the stand-in host needs: finds annotated classes and calls
// @Mod.EventHandler methods. Not a class of the real game.
package net.minecraftforge.fml.common;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.event.FMLEvent;
import net.minecraftforge.fml.relauncher.Side;

public final class StandInLoader {
    private StandInLoader() {
    }

    /** The classes under a class folder (e.g. target/classes) carrying the annotation. */
    public static List<Class<?>> findAnnotated(File classRoot, Class<? extends Annotation> annotation,
                                               ClassLoader loader) {
        List<Class<?>> result = new ArrayList<Class<?>>();
        collect(classRoot, "", annotation, loader, result);
        return result;
    }

    private static void collect(File dir, String prefix, Class<? extends Annotation> annotation,
                                ClassLoader loader, List<Class<?>> result) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, prefix + file.getName() + ".", annotation, loader, result);
            } else if (file.getName().endsWith(".class")) {
                String name = prefix + file.getName().substring(0, file.getName().length() - 6);
                try {
                    Class<?> type = Class.forName(name, false, loader);
                    if (type.isAnnotationPresent(annotation)) {
                        result.add(type);
                    }
                } catch (ClassNotFoundException | LinkageError ignored) {
                    // Classes that cannot be loaded carry no annotation the loader could use.
                }
            }
        }
    }

    /** Registers each @Mod.EventBusSubscriber class whose sides include the given side. */
    public static void registerSubscribers(Side side, List<Class<?>> classes) {
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            if (subscriber != null && Arrays.asList(subscriber.value()).contains(side)) {
                MinecraftForge.EVENT_BUS.register(type);
            }
        }
    }

    /** Calls the mod instance's @Mod.EventHandler methods that take this lifecycle event. */
    public static void fire(Object mod, FMLEvent event) {
        for (Method method : mod.getClass().getDeclaredMethods()) {
            if (!method.isAnnotationPresent(Mod.EventHandler.class) || method.getParameterTypes().length != 1
                    || !method.getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            method.setAccessible(true);
            invoke(method, mod, event);
        }
    }

    /** Calls a handler method; what the handler throws is rethrown as it is. */
    public static void invoke(Method method, Object target, Object argument) {
        try {
            method.invoke(target, argument);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        }
    }
}
