// Stand-in for Minecraft 1.12.2's RenderHelper, written from Kozem's callers. Lighting does nothing.
package net.minecraft.client.renderer;

public class RenderHelper {
    public static void func_74518_a() { }

    public static void func_74520_c() { }
}
