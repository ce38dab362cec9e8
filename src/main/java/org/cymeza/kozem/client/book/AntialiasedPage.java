/*
 * Renders one article view (header, visible body lines and footer) into a double-resolution ARGB
 * image in the constructor, then wraps it in a DynamicTexture whose location close() later passes
 * back. Body lines arrive already split: wrap() breaks text into BookLine rows using the same font
 * choices the constructor draws with, and lineHeight() gives the spacing both rely on. The
 * constructor draws the given lines in order from BODY_TOP. scrollLine and totalLines feed only
 * the footer progress bar, and searchQuery only the highlight boxes painted beneath matching text.
 */
package org.cymeza.kozem.client.book;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.util.ResourceLocation;

/** Article page rendered at double resolution with a compact header. */
final class AntialiasedPage {
    static final int HEIGHT = 540;
    static final int BODY_TOP = 112;
    private static final int SCALE = 2;
    private final DynamicTexture texture;
    final ResourceLocation location;

    AntialiasedPage(int width, String chapter, String category, String title,
            List<BookLine> body, int articleNumber, int articleCount, int bodySize,
            int scrollLine, int totalLines, String searchQuery) {
        BufferedImage image = new BufferedImage(width * SCALE, HEIGHT * SCALE,
                BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        BookTypography.prepare(g);
        g.scale(SCALE, SCALE);

        // Top breadcrumb and restrained title block.
        g.setFont(BookTypography.font().deriveFont(Font.BOLD, 22));
        g.setColor(new Color(151, 23, 31));
        // Locale.ROOT keeps the upper-casing independent of the player's default locale.
        String breadcrumb = chapter.toUpperCase(Locale.ROOT);
        // The category is appended only when it contains non-whitespace text.
        if (category != null && !category.trim().isEmpty()) {
            breadcrumb += "  >  " + category.toUpperCase(Locale.ROOT);
        }
        // The breadcrumb starts at x 30 and is cut to width - 100 units with a trailing ellipsis.
        g.drawString(ellipsize(breadcrumb, g.getFontMetrics(), width - 100), 30, 25);

        g.setColor(new Color(34, 31, 32));
        float headingSize = 32f;
        g.setFont(BookTypography.font().deriveFont(Font.BOLD, headingSize));
        // The heading shrinks one unit at a time from 32, stopping at 22. For width 400 it must
        // fit 340 units, and a title still wider at 22 is then cut by ellipsize.
        while (headingSize > 22f && g.getFontMetrics().stringWidth(title) > width - 60) {
            headingSize -= 1f;
            g.setFont(BookTypography.font().deriveFont(Font.BOLD, headingSize));
        }
        g.drawString(ellipsize(title, g.getFontMetrics(), width - 60), 30, 67);
        g.setColor(new Color(185, 24, 34));
        g.fillRoundRect(30, 82, 92, 4, 4, 4);

        // Body size 20 gives a 28-unit line pitch.
        int lineHeight = lineHeight(bodySize);
        // y is a text baseline, not a top edge, so the first line's baseline is at 112.
        int y = BODY_TOP;
        for (BookLine line : body) {
            Color lineColor;
            switch (line.style) {
            case SUBHEADING:
                g.setFont(BookTypography.font().deriveFont(Font.BOLD, bodySize));
                lineColor = new Color(55, 42, 43);
                break;
            case LINK:
                g.setFont(BookTypography.font().deriveFont(Font.BOLD, bodySize));
                lineColor = new Color(157, 19, 29);
                break;
            case OBJECTIVE:
                g.setFont(BookTypography.font().deriveFont(Font.BOLD, bodySize));
                lineColor = new Color(132, 16, 26);
                g.setColor(new Color(244, 225, 218));
                // The tinted box runs from y - lineHeight + 5 for lineHeight - 2 units. With size
                // 20 and baseline 112, that is 89 to 115, and a 5-unit red strip marks its left
                // edge.
                g.fillRoundRect(19, y - lineHeight + 5, width - 40, lineHeight - 2, 7, 7);
                g.setColor(new Color(190, 24, 35));
                g.fillRoundRect(19, y - lineHeight + 5, 5, lineHeight - 2, 5, 5);
                break;
            case SPACER:
                // continue skips the shared y advance at the loop's end, so the spacer must
                // advance y itself and draws nothing.
                y += lineHeight;
                continue;
            default:
                g.setFont(BookTypography.font().deriveFont(Font.PLAIN, bodySize));
                lineColor = new Color(54, 48, 49);
            }
            // Highlights are painted before the text so the glyphs sit on top of the translucent
            // boxes. The font is already set, so the measured match widths agree with the drawn
            // text.
            highlightMatches(g, line.text, searchQuery, 25, y, lineHeight);
            g.setColor(lineColor);
            g.drawString(line.text, 25, y);
            if (line.style == BookLine.Style.LINK) {
                int linkWidth = g.getFontMetrics().stringWidth(line.text);
                // The underline is 1 unit thick, 3 units below the baseline, in the link colour.
                g.fillRect(25, y + 3, linkWidth, 1);
            }
            y += lineHeight;
        }

        // Page footer: controls hint, article position and reading progress.
        g.setColor(new Color(211, 198, 188));
        g.fillRect(24, HEIGHT - 48, width - 48, 1);
        g.setFont(BookTypography.font().deriveFont(Font.PLAIN, 22));
        g.setColor(new Color(116, 99, 99));
        String controls = "LEFT / RIGHT  Articles    ?  Help";
        g.drawString(controls, 25, HEIGHT - 17);
        String position = articleNumber + " / " + articleCount;
        int positionWidth = g.getFontMetrics().stringWidth(position);
        g.drawString(position, width - 25 - positionWidth, HEIGHT - 17);
        if (totalLines > 0) {
            // Progress counts the lines scrolled past plus those shown, capped at 1. Scroll 10
            // with 15 visible of 50 gives 0.5, and the filled part is never shorter than 12 units.
            float progress = Math.min(1f, (scrollLine + body.size()) / (float) totalLines);
            g.setColor(new Color(216, 204, 194));
            g.fillRoundRect(25, HEIGHT - 58, width - 50, 4, 4, 4);
            g.setColor(new Color(173, 23, 33));
            g.fillRoundRect(25, HEIGHT - 58, Math.max(12, Math.round((width - 50) * progress)),
                    4, 4, 4);
        }
        g.dispose();

        texture = new DynamicTexture(image);
        location = Minecraft.func_71410_x().func_110434_K().func_110578_a(
                "kozem_book_page", texture);
        texture.func_174936_b(true, false);
    }

    void close() {
        Minecraft.func_71410_x().func_110434_K().func_147645_c(location);
    }

    static int lineHeight(int bodySize) {
        return bodySize + 8;
    }

    private static void highlightMatches(Graphics2D g, String text, String query, int x,
            int baseline, int lineHeight) {
        // A null or blank query paints nothing, leaving the line undecorated.
        if (query == null || query.trim().isEmpty()) {
            return;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        Set<String> terms = new LinkedHashSet<>();
        // Lowercased words are split on whitespace; one-character words are dropped and repeats
        // collapse in first-seen order, so "Iron a iron ore" yields iron and ore.
        for (String term : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (term.length() >= 2) {
                terms.add(term);
            }
        }
        // Alpha 112 lets the text and page colour show through the highlight.
        g.setColor(new Color(255, 203, 80, 112));
        for (String term : terms) {
            int at = 0;
            // Matching resumes after each hit, so occurrences of one term never overlap ("aa" in
            // "aaa" matches once). Boxes for different terms may overlap.
            while ((at = lower.indexOf(term, at)) >= 0) {
                // Positions found in the lowercased copy are measured on the original text in the
                // current font.
                int left = x + g.getFontMetrics().stringWidth(text.substring(0, at));
                int width = g.getFontMetrics().stringWidth(text.substring(at, at + term.length()));
                g.fillRoundRect(left - 2, baseline - lineHeight + 5, width + 4,
                        lineHeight - 3, 4, 4);
                at += term.length();
            }
        }
    }

    /** Wraps plain text into lines that fit the given width. */
    static List<BookLine> wrap(String text, int maxWidth, int bodySize, BookLine.Style style) {
        // A 1 by 1 scratch image supplies FontMetrics with the same rendering setup as real pages,
        // without a visible surface.
        BufferedImage scratch = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = scratch.createGraphics();
        BookTypography.prepare(g);
        // Only BODY is plain and every other style is bold, matching the fonts the constructor
        // uses for subheadings, links and objectives.
        int fontStyle = style == BookLine.Style.BODY ? Font.PLAIN : Font.BOLD;
        g.setFont(BookTypography.font().deriveFont(fontStyle, bodySize));
        FontMetrics metrics = g.getFontMetrics();
        List<BookLine> lines = new ArrayList<>();
        // The -1 limit keeps empty paragraphs, but these produce no lines, so blank lines in the
        // text add no vertical space.
        for (String paragraph : text.split("\\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.trim().split("\\s+")) {
                if (word.isEmpty()) {
                    continue;
                }
                String candidate = line.length() == 0 ? word : line + " " + word;
                // A break happens only when the current line is non-empty, so a single word wider
                // than maxWidth still gets its own overlong line and is never split.
                if (metrics.stringWidth(candidate) > maxWidth && line.length() > 0) {
                    lines.add(new BookLine(line.toString(), style));
                    line.setLength(0);
                    line.append(word);
                } else {
                    if (line.length() > 0) {
                        line.append(' ');
                    }
                    line.append(word);
                }
            }
            if (line.length() > 0) {
                lines.add(new BookLine(line.toString(), style));
            }
        }
        g.dispose();
        return lines;
    }

    /**
     * Characters are removed from the end until text plus "…" fits. It stops at one character, so
     * a very narrow width can still get an overlong result.
     */
    private static String ellipsize(String text, FontMetrics metrics, int width) {
        if (metrics.stringWidth(text) <= width) {
            return text;
        }
        int end = text.length();
        while (end > 1 && metrics.stringWidth(text.substring(0, end) + "…") > width) {
            end--;
        }
        return text.substring(0, end) + "…";
    }
}
