// Stand-in for Minecraft 1.12.2's EntityLiving, written from Kozem's callers.
package net.minecraft.entity;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.World;

public abstract class EntityLiving extends EntityLivingBase {
    private EntityLivingBase attackTarget;

    public EntityLiving(World world) {
        super(world);
    }

    /** getAttackTarget */
    public EntityLivingBase func_70638_az() {
        // Always null: nothing here sets the target.
        return attackTarget;
    }

    /** onInitialSpawn */
    public IEntityLivingData func_180482_a(DifficultyInstance difficulty, IEntityLivingData data) {
        return data;
    }
}
