// Stand-in for Minecraft 1.12.2's EntityWolf, written from Kozem's callers.
package net.minecraft.entity.passive;

import net.minecraft.entity.EntityLiving;
import net.minecraft.world.World;

public class EntityWolf extends EntityLiving {
    public EntityWolf(World world) {
        super(world);
        field_70130_N = 0.6F;
        field_70131_O = 0.85F;
    }
}
