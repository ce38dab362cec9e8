// Stand-in for HorsePower's GrindstoneRecipe, written from Kozem's callers.
package se.gory_moon.horsepower.recipes;

import net.minecraft.item.ItemStack;

public class GrindstoneRecipe {
    public final ItemStack input;
    public final ItemStack output;
    public final ItemStack secondary;
    public final int secondaryChance;
    public final int time;

    public GrindstoneRecipe(ItemStack input, ItemStack output, ItemStack secondary, int secondaryChance, int time) {
        this.input = input;
        this.output = output;
        this.secondary = secondary;
        this.secondaryChance = secondaryChance;
        this.time = time;
    }
}
