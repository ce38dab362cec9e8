// Stand-in for Minecraft 1.12.2's SetCount, written from Kozem's callers.
package net.minecraft.world.storage.loot.functions;

import net.minecraft.world.storage.loot.RandomValueRange;
import net.minecraft.world.storage.loot.conditions.LootCondition;

public class SetCount extends LootFunction {
    private final RandomValueRange range;

    public SetCount(LootCondition[] conditions, RandomValueRange range) {
        super(conditions);
        this.range = range;
    }

    /** Host view. */
    public RandomValueRange getRange() {
        return range;
    }
}
