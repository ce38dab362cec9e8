// Stand-in for Thermal Expansion's PulverizerManager, written from Kozem's callers.
package cofh.thermalexpansion.util.managers.machine;

import cofh.thermalexpansion.util.managers.ThermalRecipe;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;

public final class PulverizerManager {
    private static final Map<Object, ThermalRecipe> RECIPES = new LinkedHashMap<>();

    /** Null when the input already has a recipe. */
    public static ThermalRecipe addRecipe(int energy, ItemStack input, ItemStack primary, ItemStack secondary, int secondaryChance) {
        // Thermal Expansion also returns null for an empty input or primary output or a
        // non-positive energy; this stub refuses only duplicates.
        Object key = ThermalRecipe.key(input);
        if (RECIPES.containsKey(key)) return null;
        ThermalRecipe recipe = new ThermalRecipe(energy, Arrays.<Object>asList(input),
                Arrays.<Object>asList(primary, secondary), secondaryChance);
        RECIPES.put(key, recipe);
        return recipe;
    }

    public static ThermalRecipe[] getRecipeList() { return RECIPES.values().toArray(new ThermalRecipe[0]); }

    public static void clearRecipes() { RECIPES.clear(); }

    private PulverizerManager() {}
}
