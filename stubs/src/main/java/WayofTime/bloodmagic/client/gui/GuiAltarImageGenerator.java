// Stand-in for Blood Magic's GuiAltarImageGenerator, written from Kozem's callers (reached by reflection). Draws only the guide chrome.
package WayofTime.bloodmagic.client.gui;

import gigaherz.guidebook.guidebook.client.GuideChrome;
import java.io.IOException;
import net.minecraft.client.gui.GuiScreen;
import org.lwjgl.input.Keyboard;
import WayofTime.bloodmagic.altar.AltarTier;

public class GuiAltarImageGenerator extends GuiScreen {
    private final GuiScreen parent;
    private final AltarTier tier;
    private final boolean well;
    private int layer;
    private int embeddedDraws;

    public GuiAltarImageGenerator(AltarTier tier) {
        this(null, tier, false);
    }

    public GuiAltarImageGenerator(AltarTier tier, boolean well) {
        this(null, tier, well);
    }

    public GuiAltarImageGenerator(GuiScreen parent, AltarTier tier) {
        this(parent, tier, false);
    }

    public GuiAltarImageGenerator(GuiScreen parent, AltarTier tier, boolean well) {
        this.parent = parent;
        this.tier = tier;
        this.well = well;
    }

    /** One layer per tier number. */
    private int layers() { return tier.ordinal() + 1; }

    private String title() { return (well ? "BLOOD WELL" : "BLOOD ALTAR") + " TIER " + layers(); }

    public void renderEmbedded(int x, int y, int width, int height) {
        embeddedDraws++;
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        GuideChrome.draw("BLOOD MAGIC", title(), "", field_146294_l, field_146295_m);
        GuideChrome.drawContextPanel("Layer " + (layer + 1) + " of " + layers(), field_146294_l, field_146295_m);
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            field_146297_k.func_147108_a(parent);
        } else if (keyCode == Keyboard.KEY_UP) {
            layer = Math.min(layers() - 1, layer + 1);
        } else if (keyCode == Keyboard.KEY_DOWN) {
            layer = Math.max(0, layer - 1);
        }
    }

    @Override
    public boolean func_73868_f() { return false; }

    public int visualAuditFrameCount() { return layers(); }

    public void setVisualAuditFrame(int value) { layer = Math.max(0, Math.min(layers() - 1, value)); }

    public String visualAuditCaption() { return title() + ", layer " + (layer + 1); }

    /** Stand-in host: the tier, variant, current layer and embedded draw count. */
    public AltarTier tier() { return tier; }

    public boolean well() { return well; }
}
