/*
 * Displays one image fitted to the screen inside a 40-pixel margin, which the user can pan by
 * dragging, zoom with the wheel and reset with Home. The draw applies zoom and pan to the fitted
 * position, then overlays the chrome and a close mark in the top-right corner. Clicking near that
 * corner or pressing Escape returns to parent.
 */
package org.cymeza.kozem.client.book;

import java.io.IOException;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.util.ResourceLocation;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

final class GuiKozemImageViewer extends GuiScreen {
    private final GuiScreen parent;
    private final String title;
    private final String source;
    private final int sourceWidth;
    private final int sourceHeight;
    private float zoom = 1.0F;
    /**
     * Pan offsets in screen pixels, added after centering so that they are not scaled by zoom.
     */
    private float panX;
    private float panY;
    private int dragX;
    private int dragY;
    private boolean dragging;

    GuiKozemImageViewer(
            GuiScreen parent,
            String title,
            String source,
            int sourceWidth,
            int sourceHeight) {
        this.parent = parent;
        this.title = title;
        this.source = source;
        this.sourceWidth = sourceWidth;
        this.sourceHeight = sourceHeight;
    }

    @Override public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_73734_a(0, 0, this.field_146294_l, this.field_146295_m, -301464569);
        // A 480 by 320 screen and an 800 by 400 image give min(400/800, 240/400) = 0.5, so the
        // image is drawn at 400 by 200, at x = 40 and y = 60 before panning.
        float fit = Math.min((this.field_146294_l - 80.0F) / sourceWidth,
                (this.field_146295_m - 80.0F) / sourceHeight) * zoom;
        float x = (this.field_146294_l - sourceWidth * fit) / 2.0F + panX;
        float y = (this.field_146295_m - sourceHeight * fit) / 2.0F + panY;
        // The paired GlStateManager call after drawing undoes the translate and scale, so the
        // chrome is drawn unscaled.
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(x, y, 0.0F);
        GlStateManager.func_179152_a(fit, fit, 1.0F);
        this.field_146297_k.func_110434_K().func_110577_a(frame());
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        // The whole source is drawn at its own pixel size, with the texture size equal to the
        // source size, and the enclosing scale sets its size on screen.
        func_146110_a(0, 0, 0.0F, 0.0F, sourceWidth, sourceHeight,
                sourceWidth, sourceHeight);
        GlStateManager.func_179121_F();
        KozemPreviewChrome.draw(title,
                "DRAG  Pan     •     WHEEL  Zoom     •     HOME  Reset     •     ESC  Return",
                this.field_146294_l, this.field_146295_m);
        // A 32-pixel square holding two 16-pixel bars, one rotated 45 degrees and the other 90
        // degrees further, which form a cross.
        func_73734_a(this.field_146294_l - 46, 14, this.field_146294_l - 14, 46,
                -863170535);
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(this.field_146294_l - 30, 30.0F, 0.0F);
        GlStateManager.func_179114_b(45.0F, 0.0F, 0.0F, 1.0F);
        func_73734_a(-8, -1, 8, 1, -1);
        GlStateManager.func_179114_b(90.0F, 0.0F, 0.0F, 1.0F);
        func_73734_a(-8, -1, 8, 1, -1);
        GlStateManager.func_179121_F();
    }

    private ResourceLocation frame() {
        return BookMediaResources.frame(source);
    }

    @Override public void func_146274_d() throws IOException {
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        if (wheel != 0) {
            // Zoom stays between 0.25 and 5: each notch up multiplies it by 1.12 and each notch
            // down by 0.89.
            zoom = Math.max(0.25F, Math.min(5.0F,
                    zoom * (wheel > 0 ? 1.12F : 0.89F)));
        }
    }

    @Override protected void func_73864_a(int mouseX, int mouseY, int button)
            throws IOException {
        // The click area reaches 55 pixels from the top-right corner, beyond the drawn square,
        // which spans 14 to 46.
        if (button == 0 && mouseX >= this.field_146294_l - 55 && mouseY <= 55) {
            this.field_146297_k.func_147108_a(parent);
            return;
        }
        if (button == 0) {
            dragging = true;
            dragX = mouseX;
            dragY = mouseY;
        }
    }

    @Override protected void func_146273_a(int mouseX, int mouseY,
            int button, long time) {
        // The pan follows the pointer one to one, measured from the last seen position.
        if (dragging && button == 0) {
            panX += mouseX - dragX;
            panY += mouseY - dragY;
            dragX = mouseX;
            dragY = mouseY;
        }
    }

    @Override protected void func_146286_b(int x, int y, int state) {
        dragging = false;
    }

    @Override protected void func_73869_a(char character, int key)
            throws IOException {
        if (key == Keyboard.KEY_ESCAPE) {
            this.field_146297_k.func_147108_a(parent);
        } else if (key == Keyboard.KEY_HOME) {
            zoom = 1.0F;
            panY = panX = 0.0F;
        }
    }

    @Override public boolean func_73868_f() {
        return false;
    }
}
