// Stand-in for Draconic Evolution's FusionRecipeAPI, written from Kozem's callers.
package com.brandon3055.draconicevolution.api.fusioncrafting;

import java.util.ArrayList;
import java.util.List;

public final class FusionRecipeAPI {
    private static final List<IFusionRecipe> RECIPES = new ArrayList<>();

    public static void addRecipe(IFusionRecipe recipe) { RECIPES.add(recipe); }

    public static void removeRecipe(IFusionRecipe recipe) { RECIPES.remove(recipe); }

    /** A copy, so callers may remove while they iterate. */
    public static List<IFusionRecipe> getRecipes() { return new ArrayList<>(RECIPES); }

    private FusionRecipeAPI() {}
}
