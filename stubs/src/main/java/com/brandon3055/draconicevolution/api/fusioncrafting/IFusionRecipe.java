// Stand-in for Draconic Evolution's IFusionRecipe, written from Kozem's callers.
package com.brandon3055.draconicevolution.api.fusioncrafting;

import java.util.List;

public interface IFusionRecipe {
    /** Items, Blocks or ItemStacks. */
    List<Object> getRecipeIngredients();

    long getIngredientEnergyCost();

    int getRecipeTier();
}
