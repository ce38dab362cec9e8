// Stand-in for Minecraft 1.12.2's Framebuffer, written from Kozem's callers (handed to ScreenShotHelper). Holds only its size.
package net.minecraft.client.shader;

public class Framebuffer {
    public final int width;
    public final int height;

    public Framebuffer(int width, int height, boolean useDepth) {
        this.width = width;
        this.height = height;
    }
}
