// Stand-in for Minecraft 1.12.2's DynamicTexture, written from Kozem's callers. Keeps its pixels.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

public class DynamicTexture extends AbstractTexture {
    private final int[] data;
    private final int width;
    private final int height;

    public DynamicTexture(BufferedImage image) {
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.data = image.getRGB(0, 0, width, height, null, 0, width);
    }

    /** The pixels as ARGB ints, row by row (stand-in host use). */
    public int[] getData() { return data; }

    public int getWidth() { return width; }

    public int getHeight() { return height; }
}
