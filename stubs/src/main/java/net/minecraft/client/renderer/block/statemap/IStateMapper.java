// Stand-in for Minecraft 1.12.2's IStateMapper, written from Kozem's callers (ModelLoader.setCustomStateMapper takes one).
package net.minecraft.client.renderer.block.statemap;

public interface IStateMapper {
}
