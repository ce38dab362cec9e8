// Stand-in for Minecraft 1.12.2's ScaledResolution, written from Kozem's callers. Automatic GUI scale.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class ScaledResolution {
    private final int scaledWidth;
    private final int scaledHeight;

    public ScaledResolution(Minecraft minecraft) {
        int width = minecraft.field_71443_c;
        int height = minecraft.field_71440_d;
        // Unlike Minecraft, this ignores the GUI scale option and the Unicode-font step down from
        // odd scales.
        int scale = 1;
        while (width / (scale + 1) >= 320 && height / (scale + 1) >= 240) {
            scale++;
        }
        scaledWidth = (width + scale - 1) / scale;
        scaledHeight = (height + scale - 1) / scale;
    }

    public int func_78326_a() { return scaledWidth; }

    public int func_78328_b() { return scaledHeight; }
}
