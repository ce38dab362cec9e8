// Stand-in for Minecraft 1.12.2's Blocks, written from Kozem's callers: each block is registered with its item.
package net.minecraft.init;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.item.ItemBlock;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class Blocks {
    public static final Block field_150350_a = register("air", Material.field_151579_a);
    public static final Block field_150367_z = register("dispenser", Material.field_151576_e);
    public static final Block field_150320_F = register("sticky_piston", Material.field_151576_e);
    public static final Block field_150331_J = register("piston", Material.field_151576_e);
    public static final Block field_150447_bR = register("trapped_chest", Material.field_151576_e);
    public static final Block field_150409_cd = register("dropper", Material.field_151576_e);

    /** Loads this class (its blocks register themselves). */
    public static void bootstrap() {
    }

    private static Block register(String name, Material material) {
        Block block = new Block(material).setRegistryName(new ResourceLocation("minecraft", name)).func_149663_c(name);
        ForgeRegistries.BLOCKS.register(block);
        // Air's item is Items.field_190931_a (this class must not load Items, see ForgeRegistries).
        if (block.getRegistryName().func_110623_a().equals("air")) return block;
        ForgeRegistries.ITEMS.register(new ItemBlock(block).setRegistryName(block.getRegistryName()));
        return block;
    }
}
