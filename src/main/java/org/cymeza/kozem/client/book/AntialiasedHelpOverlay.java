/*
 * Paints the fixed 700 by 590 unit controls panel once at double resolution, wraps it in a
 * DynamicTexture and keeps its location until close() passes it back. The panel has a title, a
 * subtitle, a table of key and description rows, and a footer. The constructor takes no arguments
 * and the help text is fixed, so every instance paints the same image.
 */
package org.cymeza.kozem.client.book;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.ResourceLocation;

/** Smooth, documentation-style in-guide help panel. */
final class AntialiasedHelpOverlay {
    static final int WIDTH = 700;
    static final int HEIGHT = 590;
    private final DynamicTexture texture;
    final ResourceLocation location;

    AntialiasedHelpOverlay() {
        BufferedImage image = new BufferedImage(WIDTH * 2, HEIGHT * 2,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        BookTypography.prepare(g);
        g.scale(2.0, 2.0);

        g.setColor(new Color(246, 241, 232));
        g.fillRoundRect(0, 0, WIDTH, HEIGHT, 10, 10);
        g.setColor(new Color(137, 17, 26));
        // The 8-unit red strip reuses the panel's corner radius, so its top corners follow the
        // panel's rounded top.
        g.fillRoundRect(0, 0, WIDTH, 8, 10, 10);
        g.setFont(BookTypography.font().deriveFont(Font.BOLD, 28));
        g.setColor(new Color(34, 29, 30));
        g.drawString("Guide controls", 34, 52);
        g.setFont(BookTypography.font().deriveFont(Font.PLAIN, 22));
        g.setColor(new Color(101, 84, 84));
        g.drawString("Navigation is available from both mouse and keyboard.", 35, 76);

        // Each row holds a key label and its description; order here is drawing order from top to
        // bottom.
        String[][] rows = {
            {"UP / DOWN", "Scroll the current article one line"},
            {"Space / End", "Scroll a page or jump to the end"},
            {"LEFT / RIGHT", "Previous or next article"},
            {"Home / N", "Open the cover / next unread article"},
            {"B", "Bookmark or unbookmark the current article"},
            {"M", "Open the spawn-validated Bestiary"},
            {"Alt + LEFT / RIGHT", "Move backward or forward through history"},
            {"Mouse wheel on page", "Scroll article only"},
            {"Mouse wheel on tree", "Scroll chapters and search results"},
            {"Drag divider", "Resize the progression tree and article"},
            {"Tab / Ctrl + F", "Focus search"},
            {"UP / DOWN in search", "Select a result; Enter opens it"},
            {"Shift + Backspace", "Clear the entire search"},
            {"Click item", "Open its article or JEI recipe"},
            {"Click media", "Open full-screen viewer"},
            {"? / F1", "Show or hide this panel"},
            {"Esc", "Close help, then close the book"}
        };
        // Baselines start at 118 and step by 25, so the 17 rows end at 118 + 16 × 25 = 518, above
        // the separator at 536.
        int y = 118;
        for (String[] row : rows) {
            // Each row starts again from the full bold size, so shrinking one label never carries
            // over to the next.
            g.setFont(BookTypography.font().deriveFont(Font.BOLD, 22));
            // Descriptions start at x = 205, so a key label drawn from 38 that is wider than 160
            // units is drawn smaller until it fits.
            int labelWidth = g.getFontMetrics().stringWidth(row[0]);
            if (labelWidth > 160) {
                // The size scales in proportion to the overflow: a 200-unit label gets 22 × 160 /
                // 200 = 17.6, bringing its width to about 160.
                g.setFont(BookTypography.font().deriveFont(Font.BOLD, 22F * 160 / labelWidth));
            }
            g.setColor(new Color(145, 18, 28));
            g.drawString(row[0], 38, y);
            // Descriptions always use the plain 22 size, whatever the label was shrunk to.
            g.setFont(BookTypography.font().deriveFont(Font.PLAIN, 22));
            g.setColor(new Color(48, 42, 43));
            g.drawString(row[1], 205, y);
            y += 25;
        }
        g.setColor(new Color(205, 190, 180));
        // A 1-unit separator, inset 34 units on both sides, divides the table from the footer
        // hint.
        g.fillRect(34, 536, WIDTH - 68, 1);
        g.setFont(BookTypography.font().deriveFont(Font.PLAIN, 22));
        g.setColor(new Color(112, 96, 96));
        g.drawString("Click outside this panel or press Esc to return.", 34, 564);
        g.dispose();

        texture = new DynamicTexture(image);
        // The texture is registered under the name kozem_book_help, and the returned location is
        // kept for close().
        location = Minecraft.func_71410_x().func_110434_K().func_110578_a(
                "kozem_book_help", texture);
        texture.func_174936_b(true, false);
    }

    void close() {
        Minecraft.func_71410_x().func_110434_K().func_147645_c(location);
    }
}
