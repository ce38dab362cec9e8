/*
 * Draws the header, controls line, optional footer note and side panel of preview screens as
 * pre-rendered text textures. Each piece of text is rasterized once with Java2D into a Surface at
 * twice its logical size, uploaded as a dynamic texture, and kept in a shared cache keyed by role
 * prefix and text. Drawing scales each surface down to fit narrow screens, never enlarges it, and
 * positions it relative to the screen edges. Past its limit the cache evicts the least recently
 * used surface and releases that surface's texture.
 */
package org.cymeza.kozem.client.book;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.util.ResourceLocation;

/** Shared high-resolution screen chrome for interactive Kozem previews. */
public final class KozemPreviewChrome {
    private static final int WIDTH = 1000;
    private static final int MAX_CACHED_SURFACES = 128;
    /**
     * Access order (the true flag) makes each computeIfAbsent hit count as a use, so eviction
     * removes the surface drawn least recently. Its texture is released before the entry leaves
     * the map.
     */
    private static final Map<String,Surface> SURFACES =
            new LinkedHashMap<String,Surface>(32, 0.75F, true) {
                @Override protected boolean removeEldestEntry(Map.Entry<String,Surface> eldest) {
                    if (size() <= MAX_CACHED_SURFACES) return false;
                    eldest.getValue().close();
                    return true;
                }
            };

    private KozemPreviewChrome() { }

    public static void draw(String title, int screenWidth, int screenHeight) {
        // Uses the default controls hint. Both shorter overloads end in the full draw with an
        // empty footer, which skips the note.
        draw(title, "DRAG  Rotate     \u2022     WHEEL  Zoom     \u2022     S  Save image     \u2022     ESC  Return",
                screenWidth, screenHeight);
    }

    public static void draw(String title, String controls, int screenWidth, int screenHeight) {
        draw(title, controls, "", screenWidth, screenHeight);
    }

    public static void draw(String title, String controls, String footerNote, int screenWidth, int screenHeight) {
        // Keys carry a role prefix, so the same text used as a heading and as a controls line gets
        // separate surfaces with different styles.
        Surface headingSurface = SURFACES.computeIfAbsent("h:" + title, ignored -> new Surface(title, true));
        Surface controlSurface = SURFACES.computeIfAbsent("c:" + controls, ignored -> new Surface(controls, false));
        headingSurface.drawCentered(screenWidth, 10);
        // Controls sit 10 pixels above the bottom edge; on a 480-high screen with an unscaled
        // 34-high surface that is y 436.
        controlSurface.drawCentered(screenWidth, screenHeight - controlSurface.fittedHeight(screenWidth) - 10);
        if (footerNote != null && !footerNote.isEmpty()) {
            Surface note = SURFACES.computeIfAbsent("s:" + footerNote, ignored -> new Surface(footerNote, false));
            // The note sits 8 pixels above the controls. Continuing the example, a 34-high note
            // gets y 480 - 34 - 34 - 18 = 394 and ends at 428.
            note.drawCentered(screenWidth, screenHeight - controlSurface.fittedHeight(screenWidth)
                    - note.fittedHeight(screenWidth) - 18);
        }
    }

    /** Draws a left-aligned text panel near the right edge, vertically centered. */
    public static void drawLayerPanel(String label, int screenWidth, int screenHeight) {
        // Panels are 360 wide and left-aligned, unlike the 1000-wide centered header and controls.
        Surface panel = SURFACES.computeIfAbsent("p:" + label, ignored -> new Surface(label, false, 360, false));
        int panelWidth = panel.fittedWidth(screenWidth);
        // On an 854-wide screen the panel keeps full size, so x is 854 - 360 - 58 = 436. The 12
        // and 64 floors keep it off the left edge and below the header on small screens.
        panel.drawAt(Math.max(12, screenWidth - panelWidth - 58),
                Math.max(64, (screenHeight - panel.fittedHeight(screenWidth)) / 2), screenWidth);
    }

    private static final class Surface {
        final int width, height;
        final DynamicTexture texture;
        final ResourceLocation location;
        Surface(String text, boolean title) { this(text, title, WIDTH, true); }

        Surface(String text, boolean title, int surfaceWidth, boolean centered) {
            this.width = surfaceWidth;
            // Titles use 28-point bold and leave 18 pixels per side for wrapping; body text uses
            // 22-point plain and leaves 22 per side.
            Font font = BookTypography.font().deriveFont(title ? Font.BOLD : Font.PLAIN, title ? 28F : 22F);
            List<String> lines = wrap(text, font, title ? width - 36 : width - 44);
            int lineHeight = title ? 34 : 24;
            // Body height is 10 plus 24 per line, at least 34, so three lines give 82. Titles are 12
            // plus 34 per line, so one line gives 46.
            this.height = title ? 12 + lines.size() * lineHeight : Math.max(34, 10 + lines.size() * lineHeight);
            // The image is twice the logical size and the graphics are scaled by 2, so all drawing
            // below uses logical units while the texture holds double resolution.
            BufferedImage image = new BufferedImage(width * 2, height * 2, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = image.createGraphics();
            BookTypography.prepare(g);
            g.scale(2.0D, 2.0D);
            g.setColor(new Color(8, 6, 9, title ? 205 : 225));
            g.fillRoundRect(0, 0, width, height, 8, 8);
            g.setColor(new Color(145, 17, 26, 225));
            // Titles get a 3-pixel accent bar along the bottom; other surfaces get an outline.
            if (title) g.fillRoundRect(0, height - 3, width, 3, 3, 3);
            else g.drawRoundRect(0, 0, width - 1, height - 1, 8, 8);
            g.setFont(font);
            g.setColor(title ? new Color(255, 248, 239) : new Color(220, 201, 198));
            // The first baseline sits far enough down that the first line clears the top edge, and
            // each further line moves down by the line height.
            int baseline = title ? 33 : 25;
            for (String line : lines) {
                g.drawString(line, centered ? (width - g.getFontMetrics().stringWidth(line)) / 2 : 18, baseline);
                baseline += lineHeight;
            }
            g.dispose();
            texture = new DynamicTexture(image);
            // The returned location is what drawTexture binds and close releases.
            location = Minecraft.func_71410_x().func_110434_K().func_110578_a("kozem_preview_chrome", texture);
            texture.func_174936_b(true, false);
        }

        private static List<String> wrap(String text, Font font, int maxWidth) {
            BufferedImage sample = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = sample.createGraphics(); BookTypography.prepare(g); g.setFont(font);
            List<String> lines = new ArrayList<String>(); StringBuilder line = new StringBuilder();
            // Wrapping is greedy: words are added while the line fits, and a single word wider
            // than maxWidth still goes on its own line unsplit.
            for (String word : text.trim().split("\\s+")) {
                String next = line.length() == 0 ? word : line + " " + word;
                if (line.length() > 0 && g.getFontMetrics().stringWidth(next) > maxWidth) {
                    lines.add(line.toString()); line.setLength(0); line.append(word);
                } else { line.setLength(0); line.append(next); }
            }
            if (line.length() > 0) lines.add(line.toString());
            // Blank text trims to an empty string whose split yields one empty word, so no line is
            // added and one empty line is returned, giving a body height of 34.
            if (lines.isEmpty()) lines.add(""); g.dispose(); return lines;
        }

        int fittedHeight(int screenWidth) {
            // The scale factor is the screen width minus 24 over the surface width, clamped to
            // 0.5..1. An 854-wide screen gives 830/1000 = 0.83 for a 1000-wide surface, shrinking
            // a 46-high title to 38.
            float fit = Math.min(1F, Math.max(.50F, (screenWidth - 24F) / width));
            return Math.max(1, Math.round(height * fit));
        }
        int fittedWidth(int screenWidth) {
            float fit = Math.min(1F, Math.max(.50F, (screenWidth - 24F) / width));
            return Math.max(1, Math.round(width * fit));
        }

        void drawCentered(int screenWidth, int y) {
            // Uses the same clamp as fittedHeight, so the drawn size matches the sizes callers
            // used for layout.
            float fit = Math.min(1F, Math.max(.50F, (screenWidth - 24F) / width));
            int w = Math.max(1, Math.round(width * fit));
            int h = Math.max(1, Math.round(height * fit));
            int x = (screenWidth - w) / 2;
            drawTexture(x, y, w, h);
        }
        void drawAt(int x, int y, int screenWidth) {
            float fit = Math.min(1F, Math.max(.50F, (screenWidth - 24F) / width));
            drawTexture(x, y, Math.max(1, Math.round(width * fit)), Math.max(1, Math.round(height * fit)));
        }

        private void drawTexture(int x, int y, int w, int h) {
            GlStateManager.func_179094_E(); GlStateManager.func_179140_f(); GlStateManager.func_179097_i();
            // Colour blends with standard source alpha, while the alpha factors are ONE and ZERO.
            GlStateManager.func_179147_l(); GlStateManager.func_187428_a(GlStateManager.SourceFactor.SRC_ALPHA,
                    GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA, GlStateManager.SourceFactor.ONE, GlStateManager.DestFactor.ZERO);
            Minecraft.func_71410_x().func_110434_K().func_110577_a(location);
            GlStateManager.func_179131_c(1F, 1F, 1F, 1F);
            Tessellator tessellator = Tessellator.func_178181_a(); BufferBuilder buffer = tessellator.func_178180_c();
            buffer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
            // The quad maps texture corners 0..1 onto the rectangle, starting bottom-left and
            // going counter-clockwise on screen.
            buffer.func_181662_b(x, y + h, 0).func_187315_a(0, 1).func_181675_d(); buffer.func_181662_b(x + w, y + h, 0).func_187315_a(1, 1).func_181675_d();
            buffer.func_181662_b(x + w, y, 0).func_187315_a(1, 0).func_181675_d(); buffer.func_181662_b(x, y, 0).func_187315_a(0, 0).func_181675_d();
            tessellator.func_78381_a(); GlStateManager.func_179084_k(); GlStateManager.func_179126_j(); GlStateManager.func_179121_F();
        }
        /**
         * Called from the cache's eviction hook.
         */
        void close() { Minecraft.func_71410_x().func_110434_K().func_147645_c(location); }
    }
}
