// Stand-in for Minecraft 1.12.2's FontRenderer, written from Kozem's callers.
package net.minecraft.client.gui;

public class FontRenderer {
}
