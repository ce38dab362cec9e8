// Stand-in for Minecraft 1.12.2's Block, written from Kozem's callers.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Block extends IForgeRegistryEntry.Impl<Block> {
    private String unlocalizedName;

    public Block(Material material) {
    }

    public Block func_149663_c(String name) {
        this.unlocalizedName = name;
        return this;
    }

    /** "tile." + the unlocalized name. */
    public String func_149739_a() {
        return "tile." + unlocalizedName;
    }

    @Override
    public String toString() {
        return "Block{" + getRegistryName() + "}";
    }
}
