// Stand-in for Minecraft 1.12.2's DifficultyInstance, written from Kozem's callers.
package net.minecraft.world;

public class DifficultyInstance {
    private final float additionalDifficulty;

    public DifficultyInstance(float additionalDifficulty) {
        this.additionalDifficulty = additionalDifficulty;
    }

    /** getAdditionalDifficulty */
    public float func_180168_b() {
        return additionalDifficulty;
    }
}
