// Stand-in for Minecraft 1.12.2's World, written from Kozem's callers: no chunks, a list of entities.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.entity.Entity;
import net.minecraft.util.math.BlockPos;

public class World {
    /** loadedEntityList */
    public final List<Entity> field_72996_f = new ArrayList<Entity>();
    /** rand */
    public final Random field_73012_v = new Random();
    /** isRemote */
    public final boolean field_72995_K;
    private long totalTime;

    public World(boolean remote) {
        this.field_72995_K = remote;
    }

    /** spawnEntity */
    public boolean func_72838_d(Entity entity) {
        entity.field_70170_p = this;
        return field_72996_f.add(entity);
    }

    /** getTotalWorldTime */
    public long func_82737_E() {
        return totalTime;
    }

    /** Host hook: advances time and every entity's age by one tick. */
    public void tick() {
        totalTime++;
        for (Entity entity : new ArrayList<Entity>(field_72996_f)) {
            entity.field_70173_aa++;
        }
    }

    /** getDifficultyForLocation */
    public DifficultyInstance func_175649_E(BlockPos pos) {
        return new DifficultyInstance(2.0F);
    }
}
