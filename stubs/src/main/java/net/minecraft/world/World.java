// Stand-in for Minecraft 1.12.2's World, written from Kozem's callers: no chunks, no entities.
package net.minecraft.world;

import net.minecraft.util.math.BlockPos;

public class World {
    public World(boolean remote) {
    }

    /** getDifficultyForLocation */
    public DifficultyInstance func_175649_E(BlockPos pos) {
        return new DifficultyInstance(2.0F);
    }
}
