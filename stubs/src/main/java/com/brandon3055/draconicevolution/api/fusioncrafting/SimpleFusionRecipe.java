// Stand-in for Draconic Evolution's SimpleFusionRecipe, written from Kozem's callers.
package com.brandon3055.draconicevolution.api.fusioncrafting;

import java.util.Arrays;
import java.util.List;

import net.minecraft.item.ItemStack;

public class SimpleFusionRecipe implements IFusionRecipe {
    private final ItemStack result;
    private final ItemStack catalyst;
    private final long energy;
    private final int tier;
    private final List<Object> ingredients;

    public SimpleFusionRecipe(ItemStack result, ItemStack catalyst, long energy, int tier, Object... ingredients) {
        this.result = result;
        this.catalyst = catalyst;
        this.energy = energy;
        this.tier = tier;
        this.ingredients = Arrays.asList(ingredients);
    }

    public ItemStack getRecipeOutput() { return result; }

    public ItemStack getRecipeCatalyst() { return catalyst; }

    @Override public List<Object> getRecipeIngredients() { return ingredients; }

    @Override public long getIngredientEnergyCost() { return energy; }

    @Override public int getRecipeTier() { return tier; }
}
