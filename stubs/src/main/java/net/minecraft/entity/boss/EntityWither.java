// Stand-in for Minecraft 1.12.2's EntityWither, written from Kozem's callers.
package net.minecraft.entity.boss;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.IRangedAttackMob;
import net.minecraft.entity.monster.IMob;
import net.minecraft.world.World;

public class EntityWither extends EntityLiving implements IRangedAttackMob, IMob {
    public EntityWither(World world) {
        super(world);
        field_70130_N = 0.9F;
        field_70131_O = 3.5F;
    }

    /** setInvulTime: the spawn charge countdown. */
    public void func_82215_s(int time) {
    }

    @Override
    public float func_110138_aP() {
        return 300.0F;
    }
}
