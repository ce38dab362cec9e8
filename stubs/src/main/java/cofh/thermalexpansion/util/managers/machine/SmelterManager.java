// Stand-in for Thermal Expansion's SmelterManager, written from Kozem's callers.
package cofh.thermalexpansion.util.managers.machine;

import cofh.thermalexpansion.util.managers.ThermalRecipe;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;

/** Keyed by the pair of inputs, in either order. */
public final class SmelterManager {
    private static final Map<Object, ThermalRecipe> RECIPES = new LinkedHashMap<>();

    /** Null when the input pair (either order) already has a recipe. */
    public static ThermalRecipe addRecipe(int energy, ItemStack primaryInput, ItemStack secondaryInput,
            ItemStack primary, ItemStack secondary, int secondaryChance) {
        Object key = ThermalRecipe.key(Arrays.<Object>asList(primaryInput, secondaryInput));
        Object swapped = ThermalRecipe.key(Arrays.<Object>asList(secondaryInput, primaryInput));
        if (RECIPES.containsKey(key) || RECIPES.containsKey(swapped)) return null;
        ThermalRecipe recipe = new ThermalRecipe(energy, Arrays.<Object>asList(primaryInput, secondaryInput),
                Arrays.<Object>asList(primary, secondary), secondaryChance);
        RECIPES.put(key, recipe);
        return recipe;
    }

    public static ThermalRecipe[] getRecipeList() { return RECIPES.values().toArray(new ThermalRecipe[0]); }

    public static void clearRecipes() { RECIPES.clear(); }

    private SmelterManager() {}
}
