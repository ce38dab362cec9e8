/*
 * Renders a one- or two-line label (bold title, optional plain subtitle) into a dynamic texture
 * sized to its text, in a dark or light palette. The constructor measures both strings on a
 * scratch image to fix the size, then paints at double resolution and registers the texture; the
 * owner releases it with close.
 */
package org.cymeza.kozem.client.book;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.ResourceLocation;

final class SmoothLabelTexture {
    final int width, height;
    final ResourceLocation location;
    private final DynamicTexture texture;

    SmoothLabelTexture(String title, String subtitle, int maxWidth, boolean dark) {
        Font titleFont = BookTypography.font().deriveFont(Font.BOLD, 22F);
        Font subtitleFont = BookTypography.font().deriveFont(Font.PLAIN, 22F);
        BufferedImage metric = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D mg = metric.createGraphics(); BookTypography.prepare(mg);
        mg.setFont(titleFont); int measured = mg.getFontMetrics().stringWidth(title);
        if (subtitle != null && !subtitle.isEmpty()) {
            mg.setFont(subtitleFont); measured = Math.max(measured, mg.getFontMetrics().stringWidth(subtitle));
        }
        mg.dispose();
        // Width is the wider text plus 24, at least 70 and at most maxWidth, with the cap applied
        // last, so a 150-pixel title alone gives 174 by 34. Text that no longer fits is shortened
        // below.
        this.width = Math.min(maxWidth, Math.max(70, measured + 24));
        // Height depends only on whether a non-empty subtitle is given.
        this.height = subtitle == null || subtitle.isEmpty() ? 34 : 60;

        BufferedImage image = new BufferedImage(width * 2, height * 2, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        BookTypography.prepare(g); g.scale(2D, 2D);
        g.setColor(dark ? new Color(18, 9, 12, 242) : new Color(246, 241, 232, 246));
        g.fillRoundRect(0, 0, width, height, 7, 7);
        g.setColor(dark ? new Color(185, 24, 34) : new Color(169, 137, 126));
        g.drawRoundRect(0, 0, width - 1, height - 1, 7, 7);
        g.setFont(titleFont); g.setColor(dark ? new Color(255, 247, 239) : new Color(39, 31, 32));
        // Both lines start 10 pixels in and get width - 18 of room, at baselines 23 and 49.
        g.drawString(ellipsize(title, g.getFontMetrics(), width - 18), 10, 23);
        if (subtitle != null && !subtitle.isEmpty()) {
            g.setFont(subtitleFont); g.setColor(dark ? new Color(204, 176, 177) : new Color(103, 88, 88));
            g.drawString(ellipsize(subtitle, g.getFontMetrics(), width - 18), 10, 49);
        }
        g.dispose();
        this.texture = new DynamicTexture(image);
        this.location = Minecraft.func_71410_x().func_110434_K().func_110578_a("kozem_book_label", texture);
        this.texture.func_174936_b(true, false);
    }

    void close() { Minecraft.func_71410_x().func_110434_K().func_147645_c(location); }

    private static String ellipsize(String value, FontMetrics metrics, int max) {
        if (metrics.stringWidth(value) <= max) return value;
        int end = value.length();
        while (end > 1 && metrics.stringWidth(value.substring(0, end) + "…") > max) end--;
        return value.substring(0, end) + "…";
    }
}
