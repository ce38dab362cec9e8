// Stand-in for Minecraft 1.12.2's GlStateManager, written from Kozem's callers. Rendering does nothing.
package net.minecraft.client.renderer;

/**
 * Every method has an empty body here, unlike Minecraft's, where each changes OpenGL state.
 */
public class GlStateManager {
    public enum SourceFactor { SRC_ALPHA, ONE, ZERO, ONE_MINUS_SRC_ALPHA, DST_ALPHA, ONE_MINUS_DST_ALPHA, SRC_COLOR, DST_COLOR }
    public enum DestFactor { SRC_ALPHA, ONE, ZERO, ONE_MINUS_SRC_ALPHA, DST_ALPHA, ONE_MINUS_DST_ALPHA, SRC_COLOR, DST_COLOR }

    public static void func_179094_E() { }
    public static void func_179121_F() { }
    public static void func_179109_b(float x, float y, float z) { }
    public static void func_179114_b(float angle, float x, float y, float z) { }
    public static void func_179152_a(float x, float y, float z) { }
    public static void func_179131_c(float r, float g, float b, float a) { }
    public static void func_179147_l() { }
    public static void func_179084_k() { }
    public static void func_179126_j() { }
    public static void func_179097_i() { }
    public static void func_179140_f() { }
    public static void func_187428_a(SourceFactor src, DestFactor dst, SourceFactor srcAlpha, DestFactor dstAlpha) { }
}
