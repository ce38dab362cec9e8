// Stand-in for Galacticraft's GalacticraftRegistry, written from Kozem's callers.
package micdoodle8.mods.galacticraft.api;

import java.util.ArrayList;
import java.util.List;

import micdoodle8.mods.galacticraft.core.recipe.NasaWorkbenchRecipe;

/** The tier 1, 2 and 3 rocket workbench recipe lists. */
public final class GalacticraftRegistry {
    private static final List<NasaWorkbenchRecipe> T1 = new ArrayList<>();
    private static final List<NasaWorkbenchRecipe> T2 = new ArrayList<>();
    private static final List<NasaWorkbenchRecipe> T3 = new ArrayList<>();

    public static void addT1RocketRecipe(NasaWorkbenchRecipe recipe) { T1.add(recipe); }

    public static void addT2RocketRecipe(NasaWorkbenchRecipe recipe) { T2.add(recipe); }

    public static void addT3RocketRecipe(NasaWorkbenchRecipe recipe) { T3.add(recipe); }

    public static List<NasaWorkbenchRecipe> getRocketT1Recipes() { return T1; }

    public static List<NasaWorkbenchRecipe> getRocketT2Recipes() { return T2; }

    public static List<NasaWorkbenchRecipe> getRocketT3Recipes() { return T3; }

    public static void removeAllT1RocketRecipes() { T1.clear(); }

    public static void removeAllT2RocketRecipes() { T2.clear(); }

    public static void removeAllT3RocketRecipes() { T3.clear(); }

    private GalacticraftRegistry() {}
}
