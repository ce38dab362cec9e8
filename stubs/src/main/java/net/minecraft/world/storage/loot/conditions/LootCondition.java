// Stand-in for Minecraft 1.12.2's LootCondition, written from Kozem's callers.
package net.minecraft.world.storage.loot.conditions;

public interface LootCondition {
}
