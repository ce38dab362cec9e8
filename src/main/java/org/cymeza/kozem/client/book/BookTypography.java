/*
 * Supplies the guide's font and the Java2D rendering hints used when drawing book images. The font
 * is loaded once from kozem:fonts/ubuntu.ttf and cached; if that fails, a SansSerif font of size
 * STANDARD is used. Font.createFont returns a font of size 1, so callers derive their size, as the
 * sidebar does with 22.
 */
package org.cymeza.kozem.client.book;

import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.io.InputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

final class BookTypography {

    static final int READING = 22;
    static final int NAVIGATION = 22;
    static final int STANDARD = 22;
    private static Font regular;

    private BookTypography() {
    }

    /**
     * A failed load is not retried, because the fallback font is cached in regular.
     */
    static Font font() {
        if (regular == null) {
            try {
                InputStream data = Minecraft.func_71410_x().func_110442_L()
                    .func_110536_a(new ResourceLocation("kozem", "fonts/ubuntu.ttf")).func_110527_b();
                try {
                    regular = Font.createFont(Font.TRUETYPE_FONT, data);
                } finally {
                    if (data != null) {
                        data.close();
                    }
                }
            } catch (Exception e) {
                regular = new Font("SansSerif", Font.PLAIN, STANDARD);
            }
        }
        return regular;
    }

    /**
     * Text antialiasing and fractional metrics also change the widths FontMetrics reports, so
     * these hints are set before any text is measured or drawn.
     */
    static void prepare(Graphics2D graphics) {
        graphics.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        graphics.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
    }
}
