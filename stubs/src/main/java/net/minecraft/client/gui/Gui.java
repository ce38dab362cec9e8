// Stand-in for Minecraft 1.12.2's Gui, written from Kozem's callers. Drawing does nothing.
package net.minecraft.client.gui;

public class Gui {
    public static void func_73734_a(int left, int top, int right, int bottom, int color) { }

    public void func_73733_a(int left, int top, int right, int bottom, int startColor, int endColor) { }

    public void func_73732_a(FontRenderer font, String text, int x, int y, int color) { }

    public static void func_146110_a(int x, int y, float u, float v, int width, int height,
            float textureWidth, float textureHeight) { }
}
