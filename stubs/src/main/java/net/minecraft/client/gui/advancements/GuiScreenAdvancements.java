// Stand-in for Minecraft 1.12.2's GuiScreenAdvancements, written from Kozem's callers (constructed by name from the guide).
package net.minecraft.client.gui.advancements;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.ClientAdvancementManager;

public class GuiScreenAdvancements extends GuiScreen {
    public GuiScreenAdvancements(ClientAdvancementManager manager) {
    }
}
