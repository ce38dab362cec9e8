// Stand-in for Minecraft 1.12.2's LootPool, written from Kozem's callers.
package net.minecraft.world.storage.loot;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.storage.loot.conditions.LootCondition;

public class LootPool {
    private final List<LootEntry> entries;
    private final LootCondition[] conditions;
    private final RandomValueRange rolls;
    private final RandomValueRange bonusRolls;
    private final String name;

    public LootPool(LootEntry[] entries, LootCondition[] conditions, RandomValueRange rolls,
                    RandomValueRange bonusRolls, String name) {
        this.entries = new ArrayList<LootEntry>(Arrays.asList(entries));
        this.conditions = conditions;
        this.rolls = rolls;
        this.bonusRolls = bonusRolls;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public LootEntry getEntry(String entryName) {
        for (LootEntry entry : entries) {
            if (entry.getEntryName().equals(entryName)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * This stub never freezes, so edits always succeed; Forge's pool refuses changes once it is
     * frozen.
     */
    public LootEntry removeEntry(String entryName) {
        LootEntry entry = getEntry(entryName);
        if (entry != null) {
            entries.remove(entry);
        }
        return entry;
    }

    public void addEntry(LootEntry entry) {
        if (getEntry(entry.getEntryName()) != null) {
            throw new RuntimeException("Attempted to add a duplicate entry to pool: " + entry.getEntryName());
        }
        entries.add(entry);
    }

    /** Host views. */
    public List<LootEntry> getEntries() {
        return Collections.unmodifiableList(entries);
    }

    public LootCondition[] getConditions() {
        return conditions;
    }

    public RandomValueRange getRolls() {
        return rolls;
    }

    public RandomValueRange getBonusRolls() {
        return bonusRolls;
    }
}
