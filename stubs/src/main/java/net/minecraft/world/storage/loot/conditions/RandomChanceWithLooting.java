// Stand-in for Minecraft 1.12.2's RandomChanceWithLooting, written from Kozem's callers.
package net.minecraft.world.storage.loot.conditions;

public class RandomChanceWithLooting implements LootCondition {
    private final float chance;
    private final float lootingMultiplier;

    public RandomChanceWithLooting(float chance, float lootingMultiplier) {
        this.chance = chance;
        this.lootingMultiplier = lootingMultiplier;
    }

    /** Host view: the chance at a looting level. */
    public float chanceAt(int looting) {
        return chance + looting * lootingMultiplier;
    }
}
