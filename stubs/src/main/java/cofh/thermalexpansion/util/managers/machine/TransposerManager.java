// Stand-in for Thermal Expansion's TransposerManager, written from Kozem's callers.
package cofh.thermalexpansion.util.managers.machine;

import cofh.thermalexpansion.util.managers.ThermalRecipe;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

/** Fill recipes keyed by input and fluid, extract recipes keyed by input. The reversible flag is not modelled. */
public final class TransposerManager {
    private static final Map<Object, ThermalRecipe> FILL = new LinkedHashMap<>();
    private static final Map<Object, ThermalRecipe> EXTRACT = new LinkedHashMap<>();

    public static ThermalRecipe addFillRecipe(int energy, ItemStack input, ItemStack output, FluidStack fluid, boolean reversible) {
        Object key = ThermalRecipe.key(Arrays.<Object>asList(input, fluid));
        // Thermal Expansion also returns null for an empty input or output, a null fluid or a
        // non-positive energy; this stub refuses only a duplicate input and fluid.
        if (FILL.containsKey(key)) return null;
        ThermalRecipe recipe = new ThermalRecipe(energy, Arrays.<Object>asList(input, fluid), Arrays.<Object>asList(output), 100);
        FILL.put(key, recipe);
        return recipe;
    }

    public static ThermalRecipe addExtractRecipe(int energy, ItemStack input, ItemStack output, FluidStack fluid,
            int chance, boolean reversible) {
        Object key = ThermalRecipe.key(input);
        if (EXTRACT.containsKey(key)) return null;
        ThermalRecipe recipe = new ThermalRecipe(energy, Arrays.<Object>asList(input), Arrays.<Object>asList(output, fluid), chance);
        EXTRACT.put(key, recipe);
        return recipe;
    }

    public static ThermalRecipe[] getFillRecipeList() { return FILL.values().toArray(new ThermalRecipe[0]); }

    public static ThermalRecipe[] getExtractRecipeList() { return EXTRACT.values().toArray(new ThermalRecipe[0]); }

    public static void clearRecipes() { FILL.clear(); EXTRACT.clear(); }

    private TransposerManager() {}
}
