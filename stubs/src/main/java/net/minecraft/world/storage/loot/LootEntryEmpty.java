// Stand-in for Minecraft 1.12.2's LootEntryEmpty, written from Kozem's callers.
package net.minecraft.world.storage.loot;

import net.minecraft.world.storage.loot.conditions.LootCondition;

public class LootEntryEmpty extends LootEntry {
    public LootEntryEmpty(int weight, int quality, LootCondition[] conditions, String entryName) {
        super(weight, quality, conditions, entryName);
    }
}
