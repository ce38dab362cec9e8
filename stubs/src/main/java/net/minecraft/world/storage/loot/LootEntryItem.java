// Stand-in for Minecraft 1.12.2's LootEntryItem, written from Kozem's callers.
package net.minecraft.world.storage.loot;

import net.minecraft.item.Item;
import net.minecraft.world.storage.loot.conditions.LootCondition;
import net.minecraft.world.storage.loot.functions.LootFunction;

public class LootEntryItem extends LootEntry {
    private final Item item;
    private final LootFunction[] functions;

    public LootEntryItem(Item item, int weight, int quality, LootFunction[] functions,
                         LootCondition[] conditions, String entryName) {
        super(weight, quality, conditions, entryName);
        this.item = item;
        this.functions = functions;
    }

    /** Host views. */
    public Item getItem() {
        return item;
    }

    public LootFunction[] getFunctions() {
        return functions;
    }
}
