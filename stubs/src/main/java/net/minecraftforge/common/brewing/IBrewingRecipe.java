// Stand-in for Forge 1.12.2's IBrewingRecipe, written from Kozem's callers.
package net.minecraftforge.common.brewing;

import net.minecraft.item.ItemStack;

public interface IBrewingRecipe {
    boolean isInput(ItemStack input);

    boolean isIngredient(ItemStack ingredient);

    /** An empty stack when this recipe does not brew the pair. */
    ItemStack getOutput(ItemStack input, ItemStack ingredient);
}
