// Stand-in for Minecraft 1.12.2's LootTable, written from Kozem's callers.
package net.minecraft.world.storage.loot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LootTable {
    /** EMPTY_LOOT_TABLE */
    public static final LootTable field_186464_a = new LootTable(new LootPool[0]);

    private final List<LootPool> pools;

    public LootTable(LootPool[] pools) {
        this.pools = new ArrayList<LootPool>(Arrays.asList(pools));
    }

    public LootPool getPool(String name) {
        for (LootPool pool : pools) {
            if (pool.getName().equals(name)) {
                return pool;
            }
        }
        return null;
    }

    /**
     * This stub never freezes; Forge's table refuses pool changes once it is frozen after loading.
     */
    public LootPool removePool(String name) {
        LootPool pool = getPool(name);
        if (pool != null) {
            pools.remove(pool);
        }
        return pool;
    }

    public void addPool(LootPool pool) {
        if (getPool(pool.getName()) != null) {
            throw new RuntimeException("Attempted to add a duplicate pool to loot table: " + pool.getName());
        }
        pools.add(pool);
    }

    /** Host view of the pools, in order. */
    public List<LootPool> getPools() {
        return Collections.unmodifiableList(pools);
    }
}
