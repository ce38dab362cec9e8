/*
 * Forces full-bright lighting on living-entity renders between begin() and end(). register() adds
 * the single listener once. begin and end keep a nesting depth and save the lightmap coordinates
 * only at the outermost begin. The two handlers set 240, 240 before each render and put the saved
 * pair back after it, and the outermost end restores them too.
 */
package org.cymeza.kozem.client.book;

import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;

/**
 * While active, applies a full-bright lightmap before each living entity render
 * and restores the saved lightmap after it.
 */
public final class GuideEntityLighting {
    private static final GuideEntityLighting INSTANCE = new GuideEntityLighting();
    private static boolean registered;
    private static int activeDepth;
    private static float savedX;
    private static float savedY;

    private GuideEntityLighting() {
    }

    public static synchronized void register() {
        if (!registered) {
            registered = true;
            MinecraftForge.EVENT_BUS.register(INSTANCE);
        }
    }

    public static void begin() {
        // Nested begin calls keep the pair saved by the first one.
        if (activeDepth++ == 0) {
            savedX = OpenGlHelper.lastBrightnessX;
            savedY = OpenGlHelper.lastBrightnessY;
        }
    }

    public static void end() {
        // An unmatched end is ignored, so the depth never goes below zero.
        if (activeDepth <= 0) {
            return;
        }
        if (--activeDepth == 0) {
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, savedX, savedY);
        }
    }

    @SubscribeEvent
    public void beforeEntity(RenderLivingEvent.Pre event) {
        if (activeDepth > 0) {
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 240.0F, 240.0F);
        }
    }

    @SubscribeEvent
    public void afterEntity(RenderLivingEvent.Post event) {
        if (activeDepth > 0) {
            OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, savedX, savedY);
        }
    }
}
