// Stand-in for Minecraft 1.12.2's SetMetadata, written from Kozem's callers.
package net.minecraft.world.storage.loot.functions;

import net.minecraft.world.storage.loot.RandomValueRange;
import net.minecraft.world.storage.loot.conditions.LootCondition;

public class SetMetadata extends LootFunction {
    private final RandomValueRange range;

    public SetMetadata(LootCondition[] conditions, RandomValueRange range) {
        super(conditions);
        this.range = range;
    }

    /** Host view. */
    public RandomValueRange getRange() {
        return range;
    }
}
