// Stand-in for Minecraft 1.12.2's DifficultyInstance, written from Kozem's callers.
package net.minecraft.world;

public class DifficultyInstance {
    public DifficultyInstance(float additionalDifficulty) {
    }
}
