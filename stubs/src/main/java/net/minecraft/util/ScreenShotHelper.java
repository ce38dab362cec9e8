// Stand-in for Minecraft 1.12.2's ScreenShotHelper, written from Kozem's callers. Writes a blank PNG of the display size.
package net.minecraft.util;

import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import net.minecraft.client.shader.Framebuffer;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextComponentString;

public class ScreenShotHelper {
    public static ITextComponent func_148259_a(File gameDirectory, String name, int width, int height,
            Framebuffer buffer) {
        File directory = new File(gameDirectory, "screenshots");
        File file = new File(directory, name);
        try {
            file.getParentFile().mkdirs();
            BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height),
                    BufferedImage.TYPE_INT_RGB);
            if (!ImageIO.write(image, "png", file)) {
                throw new java.io.IOException("No PNG writer");
            }
            // This stub gives plain English text, where the game gives a translated message with
            // the file name as a clickable link.
            return new TextComponentString("Saved screenshot as " + file.getName());
        } catch (Exception e) {
            return new TextComponentString("Couldn't save screenshot: " + e.getMessage());
        }
    }
}
