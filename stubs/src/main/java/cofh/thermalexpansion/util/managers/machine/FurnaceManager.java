// Stand-in for Thermal Expansion's FurnaceManager, written from Kozem's callers.
package cofh.thermalexpansion.util.managers.machine;

import cofh.thermalexpansion.util.managers.ThermalRecipe;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.item.ItemStack;

/** Plain and pyrolysis tables keyed by input, plus the set of food inputs. */
public final class FurnaceManager {
    private static final Map<Object, ThermalRecipe> RECIPES = new LinkedHashMap<>();
    private static final Map<Object, ThermalRecipe> PYROLYSIS = new LinkedHashMap<>();
    private static final Set<Object> FOODS = new LinkedHashSet<>();

    public static ThermalRecipe addRecipe(int energy, ItemStack input, ItemStack output) {
        return add(RECIPES, energy, input, output, 0);
    }

    public static ThermalRecipe addRecipePyrolysis(int energy, ItemStack input, ItemStack output, int creosote) {
        return add(PYROLYSIS, energy, input, output, creosote);
    }

    private static ThermalRecipe add(Map<Object, ThermalRecipe> table, int energy, ItemStack input, ItemStack output, int creosote) {
        Object key = ThermalRecipe.key(input);
        if (table.containsKey(key)) return null;
        ThermalRecipe recipe = new ThermalRecipe(energy, Arrays.<Object>asList(input), Arrays.<Object>asList(output), creosote);
        table.put(key, recipe);
        return recipe;
    }

    /** False when the input is already a food. */
    public static boolean addFood(ItemStack input) { return FOODS.add(ThermalRecipe.key(input)); }

    public static ThermalRecipe[] getRecipeList(boolean pyrolysis) {
        return (pyrolysis ? PYROLYSIS : RECIPES).values().toArray(new ThermalRecipe[0]);
    }

    /** Empties both tables and the food set. */
    public static void clearRecipes() { RECIPES.clear(); PYROLYSIS.clear(); FOODS.clear(); }

    private FurnaceManager() {}
}
