// Stand-in for Extra Utilities 2's TileResonator, written from Kozem's callers.
package com.rwtema.extrautils2.tile;

import com.rwtema.extrautils2.crafting.ResonatorRecipe;

import java.util.ArrayList;
import java.util.List;

/** Holds the resonator recipe list; the host adds its native recipe to resonatorRecipes directly. */
public class TileResonator {
    public static final List<ResonatorRecipe> resonatorRecipes = new ArrayList<>();

    /** Kozem's entry point; adds to resonatorRecipes. */
    public static void registerCentral(ResonatorRecipe recipe) { resonatorRecipes.add(recipe); }
}
