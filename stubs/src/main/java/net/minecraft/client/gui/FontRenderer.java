// Stand-in for Minecraft 1.12.2's FontRenderer, written from Kozem's callers. Every character is 6 px wide; drawing does nothing.
package net.minecraft.client.gui;

public class FontRenderer {
    public static final int CHAR_WIDTH = 6;
    public int func_78256_a(String text) {
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }
}
