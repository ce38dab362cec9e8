// Stand-in for the Guidebook mod's GuiKozemStructurePreview, written from Kozem's callers. Draws only the guide chrome.
package gigaherz.guidebook.guidebook.client;

import java.io.IOException;
import net.minecraft.client.gui.GuiScreen;
import org.lwjgl.input.Keyboard;

public class GuiKozemStructurePreview extends GuiScreen {
    /** Views a preview steps through (rotation quarters). */
    private static final int FRAMES = 4;

    private final GuiScreen parent;
    private final String scene;
    private int frame;
    private int embeddedDraws;

    public GuiKozemStructurePreview(String scene) {
        this(null, scene);
    }

    public GuiKozemStructurePreview(GuiScreen parent, String scene) {
        if (!supportsScene(scene)) {
            throw new IllegalArgumentException("Unknown structure scene " + scene);
        }
        this.parent = parent;
        this.scene = scene;
    }

    /** A scene is a lower-case id: letters, digits, '_', '-', '.', '/'. */
    public static boolean supportsScene(String scene) {
        return scene != null && scene.matches("[a-z0-9_./-]+");
    }

    public void renderEmbedded(int x, int y, int width, int height) {
        embeddedDraws++;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        GuideChrome.draw("STRUCTURE", scene, "", field_146294_l, field_146295_m);
        GuideChrome.drawContextPanel(scene, field_146294_l, field_146295_m);
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            field_146297_k.func_147108_a(parent);
        } else if (keyCode == Keyboard.KEY_LEFT) {
            frame = (frame + FRAMES - 1) % FRAMES;
        } else if (keyCode == Keyboard.KEY_RIGHT) {
            frame = (frame + 1) % FRAMES;
        }
    }

    @Override
    public boolean func_73868_f() { return false; }

    public int visualAuditFrameCount() { return FRAMES; }

    public void setVisualAuditFrame(int value) { frame = Math.max(0, Math.min(FRAMES - 1, value)); }

    public String visualAuditCaption() { return scene + ": view " + (frame + 1) + " of " + FRAMES; }

    /** Stand-in host: the scene, the current frame and how often it was drawn embedded. */
    public String scene() { return scene; }
}
