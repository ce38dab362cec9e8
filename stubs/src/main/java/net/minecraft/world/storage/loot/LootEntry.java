// Stand-in for Minecraft 1.12.2's LootEntry, written from Kozem's callers.
package net.minecraft.world.storage.loot;

import net.minecraft.world.storage.loot.conditions.LootCondition;

/**
 * This stub rolls no loot; the game's entry also adds items to drops.
 */
public abstract class LootEntry {
    protected final int weight;
    protected final int quality;
    protected final LootCondition[] conditions;
    protected final String entryName;

    protected LootEntry(int weight, int quality, LootCondition[] conditions, String entryName) {
        this.weight = weight;
        this.quality = quality;
        this.conditions = conditions;
        this.entryName = entryName;
    }

    public String getEntryName() {
        return entryName;
    }

    /** Host views. */
    public int getWeight() {
        return weight;
    }

    public int getQuality() {
        return quality;
    }

    public LootCondition[] getConditions() {
        return conditions;
    }
}
