// Stand-in for Minecraft 1.12.2's Framebuffer, written from Kozem's callers (handed to ScreenShotHelper). Holds nothing.
package net.minecraft.client.shader;

public class Framebuffer {
    public Framebuffer(int width, int height, boolean useDepth) {
    }
}
