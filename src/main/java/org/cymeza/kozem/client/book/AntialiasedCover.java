/*
 * Paints the guide's cover once, in the constructor, into an ARGB image twice the logical size,
 * then wraps it in a DynamicTexture whose location close() later passes back. After g.scale(2.0,
 * 2.0) every coordinate is in logical units on a width by HEIGHT canvas, while each unit covers
 * two pixels. The package-visible width, primaryX, buttonWidth, PRIMARY_Y, SECONDARY_Y and
 * BUTTON_H describe exactly where the two buttons are painted. The shorter constructors pass zero
 * counts and bookmarks, which hides the progress bar.
 */
package org.cymeza.kozem.client.book;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.ResourceLocation;

/** High-resolution, book-themed main menu rendered inside Minecraft's scaled GUI. */
final class AntialiasedCover {
    static final int HEIGHT = 540;
    static final int PRIMARY_Y = 414;
    static final int BUTTON_H = 38;
    /**
     * 414 + 38 + 8 = 460, leaving an 8-unit gap under the primary button; the secondary one ends
     * at 498.
     */
    static final int SECONDARY_Y = PRIMARY_Y + BUTTON_H + 8;

    final int width;
    final int primaryX;
    final int buttonWidth;
    private final DynamicTexture texture;
    final ResourceLocation location;

    AntialiasedCover(int width, boolean hasResume) {
        this(width, hasResume, 0, 0);
    }

    AntialiasedCover(int width, boolean hasResume, int readArticles, int totalArticles) {
        this(width, hasResume, readArticles, totalArticles, 0);
    }

    AntialiasedCover(int width, boolean hasResume, int readArticles, int totalArticles, int bookmarks) {
        this.width = width;
        // The width is capped at 360 and keeps a 40-unit margin on each side: width 500 gives 360
        // with primaryX 70, while width 300 gives 220 with primaryX 40.
        this.buttonWidth = Math.min(360, width - 80);
        this.primaryX = (width - buttonWidth) / 2;
        BufferedImage image = new BufferedImage(width * 2, HEIGHT * 2,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        BookTypography.prepare(g);
        // Scaling comes after prepare, so every later coordinate and font size is in logical
        // units.
        g.scale(2.0, 2.0);

        // Background and inner frame.
        g.setColor(new Color(15, 8, 11));
        g.fillRoundRect(0, 0, width, HEIGHT, 8, 8);
        g.setColor(new Color(49, 7, 13));
        // The inner frame is inset 14 units on every side of the outer background.
        g.fillRoundRect(14, 14, width - 28, HEIGHT - 28, 7, 7);

        drawDragon(g);

        g.setFont(BookTypography.font().deriveFont(Font.BOLD, 22));
        g.setColor(new Color(236, 65, 73));
        center(g, "THE OFFICIAL KOZEM FIELD GUIDE", 328);

        g.setFont(BookTypography.font().deriveFont(Font.BOLD, 39));
        g.setColor(new Color(255, 248, 239));
        center(g, "LEGEND OF KOZEM", 372);

        g.setFont(BookTypography.font().deriveFont(Font.PLAIN, 22));
        g.setColor(new Color(207, 183, 181));
        center(g, "Progression  •  Machines  •  Dimensions  •  Mastery", 385);

        drawProgress(g, readArticles, totalArticles, bookmarks);
        button(g, PRIMARY_Y,
                hasResume ? "CONTINUE READING" : "BEGIN THE JOURNEY", true);
        // Unread exists only when some articles are known: 3 of 10 read gives "OPEN NEXT UNREAD
        // ARTICLE", while 0 total or all read gives "START FROM THE BEGINNING".
        boolean hasUnread = totalArticles > 0 && readArticles < totalArticles;
        button(g, SECONDARY_Y,
                hasUnread ? "OPEN NEXT UNREAD ARTICLE" : "START FROM THE BEGINNING", false);

        g.setFont(BookTypography.font().deriveFont(Font.PLAIN, 22));
        g.setColor(new Color(130, 98, 100));
        center(g, "Tab searches  •  Arrow keys navigate  •  ? shows controls", 520);
        // The graphics context is released before the image is wrapped, so the texture receives
        // the finished drawing.
        g.dispose();

        texture = new DynamicTexture(image);
        // The texture is registered under the name kozem_book_cover, and the returned location is
        // kept for close().
        location = Minecraft.func_71410_x().func_110434_K().func_110578_a(
                "kozem_book_cover", texture);
        texture.func_174936_b(true, false);
    }

    void close() {
        Minecraft.func_71410_x().func_110434_K().func_147645_c(location);
    }

    private void drawProgress(Graphics2D g, int readArticles, int totalArticles, int bookmarks) {
        if (totalArticles <= 0) {
            return;
        }
        // Clamps the read count into 0..total, so 12 read of 10 shows 10 and -1 shows 0.
        int safeRead = Math.max(0, Math.min(totalArticles, readArticles));
        int barWidth = Math.min(360, width - 80);
        int barX = (width - barWidth) / 2;
        // The bar sits at 404, between the subtitle baseline at 385 and the primary button at 414.
        int barY = 404;
        g.setColor(new Color(35, 19, 22));
        g.fillRoundRect(barX, barY, barWidth, 5, 5, 5);
        // The product is an int before the float division: 360 wide with 3 of 10 read gives
        // round(1080 / 10f) = 108 filled units.
        int filled = Math.round(barWidth * safeRead / (float) totalArticles);
        if (filled > 0) {
            g.setColor(new Color(227, 48, 58));
            g.fillRoundRect(barX, barY, filled, 5, 5, 5);
        }
        g.setFont(BookTypography.font().deriveFont(Font.PLAIN, 22));
        g.setColor(new Color(171, 140, 140));
        String progress = safeRead + " of " + totalArticles + " articles explored"
                + (bookmarks > 0 ? "  •  " + bookmarks + " bookmarked" : "");
        // The label is right-aligned to the bar's right edge, with its baseline 5 units above the
        // bar.
        g.drawString(progress, barX + barWidth - g.getFontMetrics().stringWidth(progress),
                barY - 5);
    }

    private void button(Graphics2D g, int y, String text, boolean primary) {
        g.setColor(primary ? new Color(169, 18, 28) : new Color(25, 12, 16));
        g.fillRoundRect(primaryX, y, buttonWidth, BUTTON_H, 8, 8);
        g.setColor(primary ? new Color(238, 67, 74) : new Color(112, 38, 44));
        // Width and height are reduced by one so the outline stays inside the filled area.
        g.drawRoundRect(primaryX, y, buttonWidth - 1, BUTTON_H - 1, 8, 8);
        g.setFont(BookTypography.font().deriveFont(Font.BOLD, 22));
        g.setColor(new Color(255, 247, 239));
        int labelWidth = g.getFontMetrics().stringWidth(text);
        // The label is centred horizontally and sits on a baseline 27 units down the 38-unit
        // button.
        g.drawString(text, primaryX + (buttonWidth - labelWidth) / 2, y + 27);
    }

    /**
     * The dragon is scaled to 250 by 250 units, centred, with its top 20 units down; any exception
     * during loading or reading skips only this image.
     */
    private void drawDragon(Graphics2D g) {
        try (InputStream stream = Minecraft.func_71410_x().func_110442_L().func_110536_a(
                new ResourceLocation("kozem", "textures/gui/dragon.png")).func_110527_b()) {
            BufferedImage dragon = ImageIO.read(stream);
            g.drawImage(dragon, (width - 250) / 2, 20, 250, 250, null);
        } catch (Exception ignored) {
            // The typographic cover remains legible if the texture is absent.
        }
    }

    /**
     * Centring uses integer division, so odd leftover widths round toward zero.
     */
    private void center(Graphics2D g, String text, int y) {
        g.drawString(text, (width - g.getFontMetrics().stringWidth(text)) / 2, y);
    }
}
