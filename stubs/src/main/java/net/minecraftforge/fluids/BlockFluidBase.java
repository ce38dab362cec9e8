// Stand-in for Forge 1.12.2's BlockFluidBase, written from Kozem's callers.
package net.minecraftforge.fluids;

import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.block.properties.PropertyInteger;

public abstract class BlockFluidBase extends Block {
    public static final PropertyInteger LEVEL = PropertyInteger.func_177719_a("level", 0, 15);

    public BlockFluidBase(Fluid fluid, Material material) {
        super(material);
    }
}
