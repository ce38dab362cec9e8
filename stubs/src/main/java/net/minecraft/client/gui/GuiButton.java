// Stand-in for Minecraft 1.12.2's GuiButton, written from Kozem's callers (only GuiScreen's button list holds it).
package net.minecraft.client.gui;

public class GuiButton extends Gui {
}
