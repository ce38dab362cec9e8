// Stand-in for Minecraft 1.12.2's GuiScreen, written from Kozem's callers. Input comes from the stand-in host.
package net.minecraft.client.gui;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import org.lwjgl.input.Keyboard;

public class GuiScreen extends Gui {
    /** The stand-in clipboard (this machine has no system clipboard). */
    private static String clipboard = "";

    public Minecraft field_146297_k;
    public int field_146294_l;
    public int field_146295_m;
    protected List<GuiButton> field_146292_n = new ArrayList<>();
    protected FontRenderer field_146289_q;

    /** Sets the client, size and font, then calls initGui. */
    public void func_146280_a(Minecraft minecraft, int width, int height) {
        this.field_146297_k = minecraft;
        this.field_146289_q = minecraft.field_71466_p;
        this.field_146294_l = width;
        this.field_146295_m = height;
        this.field_146292_n.clear();
        func_73866_w_();
    }

    public void func_73866_w_() { }

    public void func_73863_a(int mouseX, int mouseY, float partialTicks) { }

    public void func_73876_c() { }

    public void func_146281_b() { }

    public boolean func_73868_f() { return true; }

    /** Escape closes the screen. */
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            field_146297_k.func_147108_a(null);
        }
    }

    protected void func_73864_a(int mouseX, int mouseY, int mouseButton) throws IOException { }

    protected void func_146286_b(int mouseX, int mouseY, int state) { }

    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) { }

    /** The stand-in host delivers clicks directly; the wheel is read by overriding screens. */
    public void func_146274_d() throws IOException { }

    public void func_146276_q_() { }

    public static String func_146277_j() { return clipboard; }

    public static void func_146275_d(String text) { clipboard = text == null ? "" : text; }

    public static boolean func_146271_m() {
        return Keyboard.isKeyDown(Keyboard.KEY_LCONTROL) || Keyboard.isKeyDown(Keyboard.KEY_RCONTROL);
    }

    public static boolean func_146272_n() {
        return Keyboard.isKeyDown(Keyboard.KEY_LSHIFT) || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT);
    }

    public static boolean func_175283_s() {
        return Keyboard.isKeyDown(Keyboard.KEY_LMENU) || Keyboard.isKeyDown(Keyboard.KEY_RMENU);
    }

    /** Ctrl+A. */
    public static boolean func_175278_g(int keyCode) {
        return keyCode == Keyboard.KEY_A && func_146271_m() && !func_146272_n() && !func_175283_s();
    }

    /** Ctrl+V. */
    public static boolean func_175279_e(int keyCode) {
        return keyCode == Keyboard.KEY_V && func_146271_m() && !func_146272_n() && !func_175283_s();
    }

    /** Stand-in host: delivers a typed key. */
    public void hostKeyTyped(char typedChar, int keyCode) throws IOException {
        func_73869_a(typedChar, keyCode);
    }

    /** Stand-in host: delivers a mouse press. */
    public void hostMouseClicked(int mouseX, int mouseY, int button) throws IOException {
        func_73864_a(mouseX, mouseY, button);
    }

    /** Stand-in host: delivers a mouse release. */
    public void hostMouseReleased(int mouseX, int mouseY, int button) {
        func_146286_b(mouseX, mouseY, button);
    }

    /** Stand-in host: delivers a drag with a held button. */
    public void hostMouseDragged(int mouseX, int mouseY, int button, long heldMillis) {
        func_146273_a(mouseX, mouseY, button, heldMillis);
    }
}
