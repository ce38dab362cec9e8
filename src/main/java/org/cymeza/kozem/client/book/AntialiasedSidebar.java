/*
 * Renders the guide's sidebar once, with Java2D, into an ARGB image at SCALE times the logical
 * size, then wraps that image in a DynamicTexture that is reachable through location. The image
 * holds a header with the dragon image and title, a search box, a tree or search-results heading,
 * up to VISIBLE_ROWS entry rows, and history and page navigation labels. While drawing rows, the
 * constructor records each row's target in targets, so targetAt can later turn a y position into
 * the target of that row. Each instance is a fixed snapshot of its arguments, and close releases
 * its texture.
 */
package org.cymeza.kozem.client.book;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.ResourceLocation;

final class AntialiasedSidebar {

    /**
     * The image is SCALE times the logical size in pixels, and g.scale lets all drawing use
     * logical units; a width of 200 gives a 400 by 1180 image.
     */
    private static final int SCALE = 2;
    final int width;
    /**
     * Layout values below are logical y offsets from the top of the sidebar.
     */
    static final int HEIGHT = 590;
    static final int SEARCH_TOP = 96;
    static final int TREE_ACTION_TOP = 140;
    static final int ROW_TOP = 182;
    static final int ROW_HEIGHT = 32;
    static final int VISIBLE_ROWS = 9;
    static final int HISTORY_TOP = 512;
    static final int NAV_TOP = 548;

    final ResourceLocation location;
    private final DynamicTexture texture;
    /**
     * Filled only by the constructor, in drawing order, so index i holds the target of visible row
     * i.
     */
    final List<Integer> targets = new ArrayList<Integer>();

    AntialiasedSidebar(int width, String title, List<String> visibleRows, List<Integer> visibleTargets,
            int currentTarget, String query, boolean searching, int hovered, boolean canBack, boolean canForward,
            boolean moreAbove, boolean moreBelow, int matches) {
        this.width = width;
        BufferedImage image = new BufferedImage(width * SCALE, HEIGHT * SCALE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        BookTypography.prepare(g);
        // Scaling comes after the hints are set, so every coordinate below is logical.
        g.scale(SCALE, SCALE);
        g.setColor(new Color(9, 6, 8));
        g.fillRect(0, 0, width, HEIGHT);
        g.setColor(new Color(48, 7, 12));
        g.fillRect(0, 0, width, 88);
        drawDragon(g);
        g.setFont(BookTypography.font().deriveFont(Font.BOLD, 22f));
        g.setColor(new Color(238, 67, 74));
        g.drawString("LEGEND OF", 88, 29);
        g.setFont(BookTypography.font().deriveFont(Font.BOLD, 28f));
        g.setColor(new Color(250, 246, 239));
        g.drawString("KOZEM", 87, 62);
        g.setColor(new Color(25, 19, 22));
        g.fillRoundRect(13, SEARCH_TOP, width - 26, 38, 7, 7);
        g.setColor(searching ? new Color(238, 67, 74) : new Color(110, 35, 40));
        // The outline is one unit narrower and shorter than the fill because drawRoundRect covers
        // width plus one and height plus one pixels, which keeps the border on the filled area.
        g.drawRoundRect(13, SEARCH_TOP, width - 27, 37, 7, 7);
        g.setFont(BookTypography.font().deriveFont(Font.PLAIN, 22f));
        // A placeholder is shown for an empty query; otherwise a "|" caret is added while
        // searching.
        String display = query.isEmpty() ? "Search guide…" : query + (searching ? "|" : "");
        g.setColor(query.isEmpty() ? new Color(153, 129, 131) : new Color(247, 238, 230));
        FontMetrics metrics = g.getFontMetrics();
        // A non-empty query leaves more room (76 instead of 50) so the text stays clear of the X
        // drawn at width - 35.
        g.drawString(ellipsize(display, metrics, width - (query.isEmpty() ? 50 : 76)), 24, SEARCH_TOP + 27);
        if (!query.isEmpty()) {
            g.setFont(BookTypography.font().deriveFont(Font.BOLD, 22f));
            g.setColor(new Color(232, 196, 197));
            g.drawString("X", width - 35, SEARCH_TOP + 27);
        }

        g.setFont(BookTypography.font().deriveFont(Font.BOLD, 22f));
        g.setColor(new Color(196, 167, 169));
        String heading = query.isEmpty() ? "PROGRESSION TREE" : "SEARCH RESULTS";
        g.drawString(heading, 17, TREE_ACTION_TOP + 24);
        if (query.isEmpty()) {
            String action = "Collapse";
            g.setColor(new Color(238, 67, 74));
            g.drawString(action, width - 17 - g.getFontMetrics().stringWidth(action), TREE_ACTION_TOP + 24);
        } else {
            String count = "(" + matches + ")";
            int x = width - 17 - g.getFontMetrics().stringWidth(count);
            // The match count is drawn only when it clears the heading by at least 10 units; on a
            // narrow sidebar it is left out.
            if (x > 17 + g.getFontMetrics().stringWidth(heading) + 10) {
                g.setColor(new Color(238, 67, 74));
                g.drawString(count, x, TREE_ACTION_TOP + 24);
            }
        }
        g.setColor(new Color(72, 31, 35));
        g.fillRect(14, ROW_TOP - 8, width - 28, 2);
        if (moreAbove) {
            g.setColor(new Color(202, 169, 170));
            g.drawString("UP", width - 43, ROW_TOP - 7);
        }

        int y = ROW_TOP + 23;
        // Rows stop at the shorter list or VISIBLE_ROWS, whichever is smallest; extra entries are
        // neither drawn nor recorded in targets.
        int count = Math.min(VISIBLE_ROWS, Math.min(visibleRows.size(), visibleTargets.size()));
        for (int i = 0; i < count; i++) {
            int target = visibleTargets.get(i);
            targets.add(target);
            // The current target is highlighted only in tree mode, never among search results.
            boolean selected = target == currentTarget && query.isEmpty();
            // hovered is a row index, not a target, so -1 or any out-of-range value highlights
            // nothing.
            boolean hover = i == hovered;
            if (selected || hover) {
                g.setColor(selected ? new Color(139, 15, 24) : new Color(50, 24, 28));
                g.fillRoundRect(9, y - 25, width - 18, ROW_HEIGHT - 2, 6, 6);
                g.setColor(selected ? new Color(239, 64, 70) : new Color(112, 45, 50));
                g.fillRoundRect(9, y - 25, 4, ROW_HEIGHT - 2, 3, 3);
            }
            // Targets of -2 or less are drawn bold and lighter; -1 is not treated this way.
            boolean chapter = target <= -2;
            g.setFont(BookTypography.font().deriveFont(chapter || selected ? Font.BOLD : Font.PLAIN, 22f));
            g.setColor(selected ? new Color(255, 250, 244) : chapter ? new Color(238, 215, 211) : new Color(205, 187, 185));
            // Labels start at x 20, so width - 42 leaves a 22-unit right margin.
            String label = ellipsize(visibleRows.get(i), g.getFontMetrics(), width - 42);
            g.drawString(label, 20, y);
            y += ROW_HEIGHT;
        }

        if (moreBelow) {
            g.setFont(BookTypography.font().deriveFont(Font.BOLD, 22f));
            g.setColor(new Color(202, 169, 170));
            g.drawString("DOWN", width - 62, HISTORY_TOP - 46);
        }
        g.setColor(new Color(72, 31, 35));
        g.fillRect(14, HISTORY_TOP - 6, width - 28, 2);
        g.setFont(BookTypography.font().deriveFont(Font.PLAIN, 22f));
        g.setColor(canBack ? new Color(225, 207, 204) : new Color(83, 64, 66));
        g.drawString("Back", 18, NAV_TOP - 12);
        String forward = "Forward";
        g.setColor(canForward ? new Color(225, 207, 204) : new Color(83, 64, 66));
        g.drawString(forward, width - 18 - g.getFontMetrics().stringWidth(forward), NAV_TOP - 12);
        g.setColor(new Color(72, 31, 35));
        g.fillRect(14, NAV_TOP - 3, width - 28, 2);
        g.setFont(BookTypography.font().deriveFont(Font.BOLD, 22f));
        g.setColor(new Color(225, 204, 202));
        g.drawString("Previous", 18, NAV_TOP + 27);
        String next = "Next";
        g.drawString(next, width - 18 - g.getFontMetrics().stringWidth(next), NAV_TOP + 27);
        // The image must be fully drawn and the graphics disposed before it is wrapped in the
        // texture below.
        g.dispose();

        texture = new DynamicTexture(image);
        location = Minecraft.func_71410_x().func_110434_K().func_110578_a("kozem_book_tree", texture);
        texture.func_174936_b(true, false);
    }

    /**
     * Maps a y position in logical units to the target of that row. For example, 250 gives (250 -
     * 182) / 32 = 2, the third row. Positions above the first row or past the last drawn row
     * return -1.
     */
    int targetAt(int localY) {
        // floorDiv makes positions just above the first row negative: 170 gives floorDiv(-12, 32)
        // = -1 and so -1, whereas plain division would give row 0.
        int row = Math.floorDiv(localY - ROW_TOP, ROW_HEIGHT);
        return row >= 0 && row < targets.size() ? targets.get(row) : -1;
    }

    void close() {
        // Releases the texture registered under location.
        Minecraft.func_71410_x().func_110434_K().func_147645_c(location);
    }

    /**
     * Draws the dragon image scaled to 73 by 73 at (7, 6); any failure while loading it, including
     * a missing resource, is swallowed and leaves the header without the image.
     */
    private static void drawDragon(Graphics2D g) {
        try {
            InputStream data = Minecraft.func_71410_x().func_110442_L()
                    .func_110536_a(new ResourceLocation("kozem", "textures/gui/dragon.png")).func_110527_b();
            try {
                BufferedImage dragon = ImageIO.read(data);
                g.drawImage(dragon, 7, 6, 73, 73, null);
            } finally {
                if (data != null) {
                    data.close();
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Drops one character at a time until the prefix plus "…" fits, measuring the width again each
     * step; it stops at one character, so a very narrow maxWidth can still give a result wider
     * than maxWidth.
     */
    private static String ellipsize(String text, FontMetrics metrics, int maxWidth) {
        if (metrics.stringWidth(text) <= maxWidth) {
            return text;
        }
        int length = text.length();
        while (length > 1 && metrics.stringWidth(text.substring(0, length) + "…") > maxWidth) {
            length--;
        }
        return text.substring(0, length) + "…";
    }
}
