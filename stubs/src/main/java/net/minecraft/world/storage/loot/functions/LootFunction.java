// Stand-in for Minecraft 1.12.2's LootFunction, written from Kozem's callers.
package net.minecraft.world.storage.loot.functions;

import net.minecraft.world.storage.loot.conditions.LootCondition;

public abstract class LootFunction {
    private final LootCondition[] conditions;

    protected LootFunction(LootCondition[] conditions) {
        this.conditions = conditions;
    }

    public LootCondition[] getConditions() {
        return conditions;
    }
}
