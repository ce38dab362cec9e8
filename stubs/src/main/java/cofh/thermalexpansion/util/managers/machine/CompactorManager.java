// Stand-in for Thermal Expansion's CompactorManager, written from Kozem's callers.
package cofh.thermalexpansion.util.managers.machine;

import cofh.thermalexpansion.util.managers.ThermalRecipe;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;

public final class CompactorManager {
    public enum Mode { ALL, PLATE, COIN, GEAR }

    private static final Map<Mode, Map<Object, ThermalRecipe>> RECIPES = new EnumMap<>(Mode.class);
    static {
        for (Mode mode : Mode.values()) RECIPES.put(mode, new LinkedHashMap<Object, ThermalRecipe>());
    }

    /** Null when the mode already has a recipe for this input. */
    public static ThermalRecipe addRecipe(int energy, ItemStack input, ItemStack output, Mode mode) {
        // Only a duplicate input in this mode is refused; Thermal Expansion also returns null for
        // an empty input or output or a non-positive energy.
        Map<Object, ThermalRecipe> table = RECIPES.get(mode);
        Object key = ThermalRecipe.key(input);
        if (table.containsKey(key)) return null;
        ThermalRecipe recipe = new ThermalRecipe(energy, Arrays.<Object>asList(input), Arrays.<Object>asList(output), 0);
        table.put(key, recipe);
        return recipe;
    }

    public static ThermalRecipe[] getRecipeList(Mode mode) {
        return RECIPES.get(mode).values().toArray(new ThermalRecipe[0]);
    }

    public static void clearRecipes() {
        for (Map<Object, ThermalRecipe> table : RECIPES.values()) table.clear();
    }

    private CompactorManager() {}
}
