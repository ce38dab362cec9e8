// Stand-in for Mekanism's RecipeHandler, written from Kozem's callers.
package mekanism.common.recipe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import mekanism.api.gas.Gas;
import mekanism.api.gas.GasStack;
import mekanism.api.infuse.InfuseType;
import mekanism.common.recipe.machines.MachineRecipe;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

/** One live map per machine, from an input key to its recipe; a second recipe for the same input replaces the first. */
public final class RecipeHandler {
    public enum Recipe {
        ENERGIZED_SMELTER("EnergizedSmelter"),
        ENRICHMENT_CHAMBER("EnrichmentChamber"),
        OSMIUM_COMPRESSOR("OsmiumCompressor"),
        COMBINER("Combiner"),
        CRUSHER("Crusher"),
        PURIFICATION_CHAMBER("PurificationChamber"),
        METALLURGIC_INFUSER("MetallurgicInfuser"),
        CHEMICAL_OXIDIZER("ChemicalOxidizer"),
        CHEMICAL_INJECTION_CHAMBER("ChemicalInjectionChamber"),
        PRECISION_SAWMILL("PrecisionSawmill"),
        CHEMICAL_DISSOLUTION_CHAMBER("ChemicalDissolutionChamber"),
        PRESSURIZED_REACTION_CHAMBER("PressurizedReactionChamber"),
        THERMAL_EVAPORATION_PLANT("ThermalEvaporationPlant"),
        CHEMICAL_INFUSER("ChemicalInfuser"),
        ELECTROLYTIC_SEPARATOR("ElectrolyticSeparator"),
        CHEMICAL_WASHER("ChemicalWasher"),
        CHEMICAL_CRYSTALLIZER("ChemicalCrystallizer"),
        AMBIENT_ACCUMULATOR("AmbientAccumulator"),
        SOLAR_NEUTRON_ACTIVATOR("SolarNeutronActivator");

        private final String recipeName;
        private final Map<Object, MachineRecipe> recipes = new LinkedHashMap<>();

        Recipe(String recipeName) { this.recipeName = recipeName; }

        public String getRecipeName() { return recipeName; }

        /** The live map. */
        public Map<Object, MachineRecipe> get() { return recipes; }
    }

    /**
     * This stub keys each machine's live map by a value derived from the input rather than by the
     * input object, so stack counts and fluid or gas amounts never count. A second recipe with the
     * same item and metadata, fluid name or gas name replaces the first, unlike Mekanism's own
     * handler.
     */
    public static void addRecipe(Recipe type, MachineRecipe recipe) {
        type.get().put(key(recipe.input), recipe);
    }

    /** Item and meta for stacks, names for fluids and gases, element-wise for lists. */
    private static Object key(Object value) {
        if (value instanceof ItemStack) {
            ItemStack stack = (ItemStack) value;
            return stack.func_190926_b() ? "empty" : Arrays.asList(stack.func_77973_b(), stack.func_77960_j());
        }
        if (value instanceof FluidStack) return "fluid:" + ((FluidStack) value).getFluid().getName();
        if (value instanceof GasStack) return "gas:" + ((GasStack) value).getGas().getName();
        if (value instanceof Gas) return "gas:" + ((Gas) value).getName();
        if (value instanceof List) {
            List<Object> keys = new ArrayList<>();
            for (Object part : (List<?>) value) keys.add(key(part));
            return keys;
        }
        return value;
    }

    private static void add(Recipe type, Object input, Object output) {
        addRecipe(type, new MachineRecipe(input, output));
    }

    public static void addEnrichmentChamberRecipe(ItemStack input, ItemStack output) {
        add(Recipe.ENRICHMENT_CHAMBER, input, output);
    }

    public static void addOsmiumCompressorRecipe(ItemStack input, ItemStack output) {
        add(Recipe.OSMIUM_COMPRESSOR, input, output);
    }

    public static void addCombinerRecipe(ItemStack input, ItemStack extra, ItemStack output) {
        add(Recipe.COMBINER, Arrays.<Object>asList(input, extra), output);
    }

    public static void addCrusherRecipe(ItemStack input, ItemStack output) {
        add(Recipe.CRUSHER, input, output);
    }

    public static void addPurificationChamberRecipe(ItemStack input, ItemStack output) {
        add(Recipe.PURIFICATION_CHAMBER, input, output);
    }

    public static void addMetallurgicInfuserRecipe(InfuseType infuse, int amount, ItemStack input, ItemStack output) {
        add(Recipe.METALLURGIC_INFUSER, Arrays.<Object>asList(infuse, input), Arrays.<Object>asList(output, amount));
    }

    public static void addChemicalOxidizerRecipe(ItemStack input, GasStack output) {
        add(Recipe.CHEMICAL_OXIDIZER, input, output);
    }

    public static void addChemicalInjectionChamberRecipe(ItemStack input, Gas gas, ItemStack output) {
        add(Recipe.CHEMICAL_INJECTION_CHAMBER, Arrays.<Object>asList(input, gas), output);
    }

    public static void addPrecisionSawmillRecipe(ItemStack input, ItemStack primary) {
        add(Recipe.PRECISION_SAWMILL, input, primary);
    }

    public static void addPrecisionSawmillRecipe(ItemStack input, ItemStack primary, ItemStack secondary, double chance) {
        add(Recipe.PRECISION_SAWMILL, input, Arrays.<Object>asList(primary, secondary, chance));
    }

    public static void addChemicalDissolutionChamberRecipe(ItemStack input, GasStack output) {
        add(Recipe.CHEMICAL_DISSOLUTION_CHAMBER, input, output);
    }

    public static void addPRCRecipe(ItemStack solid, FluidStack fluid, GasStack gasInput, ItemStack itemOutput,
            GasStack gasOutput, double extraEnergy, int ticks) {
        add(Recipe.PRESSURIZED_REACTION_CHAMBER, Arrays.<Object>asList(solid, fluid, gasInput),
                Arrays.<Object>asList(itemOutput, gasOutput, extraEnergy, ticks));
    }

    public static void addThermalEvaporationRecipe(FluidStack input, FluidStack output) {
        add(Recipe.THERMAL_EVAPORATION_PLANT, input, output);
    }

    private RecipeHandler() {}
}
