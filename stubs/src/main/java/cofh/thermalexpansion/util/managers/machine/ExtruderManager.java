// Stand-in for Thermal Expansion's ExtruderManager, written from Kozem's callers.
package cofh.thermalexpansion.util.managers.machine;

import cofh.thermalexpansion.util.managers.ThermalRecipe;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

/** Two tables (igneous, sedimentary), each keyed by its output. */
public final class ExtruderManager {
    private static final Map<Object, ThermalRecipe> IGNEOUS = new LinkedHashMap<>();
    private static final Map<Object, ThermalRecipe> SEDIMENTARY = new LinkedHashMap<>();

    public static ThermalRecipe addRecipeIgneous(int energy, ItemStack output, FluidStack hot, FluidStack cold) {
        return add(IGNEOUS, energy, output, hot, cold);
    }

    public static ThermalRecipe addRecipeSedimentary(int energy, ItemStack output, FluidStack hot, FluidStack cold) {
        return add(SEDIMENTARY, energy, output, hot, cold);
    }

    private static ThermalRecipe add(Map<Object, ThermalRecipe> table, int energy, ItemStack output, FluidStack hot, FluidStack cold) {
        Object key = ThermalRecipe.key(output);
        if (table.containsKey(key)) return null;
        ThermalRecipe recipe = new ThermalRecipe(energy, Arrays.<Object>asList(hot, cold), Arrays.<Object>asList(output), 0);
        table.put(key, recipe);
        return recipe;
    }

    public static ThermalRecipe[] getRecipeList(boolean sedimentary) {
        return (sedimentary ? SEDIMENTARY : IGNEOUS).values().toArray(new ThermalRecipe[0]);
    }

    public static void clearRecipes() { IGNEOUS.clear(); SEDIMENTARY.clear(); }

    private ExtruderManager() {}
}
