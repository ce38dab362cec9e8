// Stand-in for Thermal Expansion's compactor guide screen, written from Kozem's callers (reached by reflection).
package cofh.thermalexpansion.gui.client.machine;

import java.io.IOException;

import net.minecraft.client.gui.GuiScreen;
import org.lwjgl.input.Keyboard;

public class GuiCompactorGuide extends GuiScreen {
    private final GuiScreen parent;

    public GuiCompactorGuide() {
        this(null);
    }

    public GuiCompactorGuide(GuiScreen parent) {
        this.parent = parent;
    }

    public void renderEmbedded(int x, int y, int width, int height) {
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (keyCode == Keyboard.KEY_ESCAPE) field_146297_k.func_147108_a(parent);
    }
}
