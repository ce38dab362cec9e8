/*
 * Loads a bundled JSON snapshot of Mekanism machine recipes and installs it into every
 * RecipeHandler table. load() parses the file on each call but checks only its structure: the
 * format, a single system that must be ThermalEvaporationPlant, a total of 3, and per-system
 * counts that match the row arrays. install() clears every RecipeHandler.Recipe table and adds
 * each row through add(), which picks a RecipeHandler call by system name and resolves items,
 * fluids, gases and infusion types at that point. Afterwards every table's size is checked against
 * the snapshot, with tables that the snapshot does not name expected to hold 0.
 */
package org.cymeza.kozem;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import mekanism.api.gas.Gas;
import mekanism.api.gas.GasRegistry;
import mekanism.api.gas.GasStack;
import mekanism.api.infuse.InfuseRegistry;
import mekanism.api.infuse.InfuseType;
import mekanism.common.recipe.RecipeHandler;
import mekanism.common.recipe.machines.SmeltingRecipe;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Data-driven Mekanism recipes.
 *
 * <p>Every Mekanism recipe table is cleared before the bundled snapshot is
 * installed, and each table's installed count is then checked against the
 * data, including tables that are expected to stay empty.
 */
public final class CentralMekanismRecipeData {

    private static final String RESOURCE = "assets/kozem/data/mekanism-recipes.json";
    /**
     * The number of rows the snapshot must contain, checked both as the declared total and as the
     * sum of the row arrays.
     */
    private static final int EXPECTED_TOTAL = 3;

    /**
     * Checks only the file's structure; item, fluid and gas ids are resolved only when install()
     * adds the rows.
     */
    public static void validate() { load(); }

    public static void install() {
        Root root = load();
        // Every table is emptied, including those the snapshot does not mention, so they must all
        // stay empty for the check below to pass.
        for (RecipeHandler.Recipe recipe : RecipeHandler.Recipe.values()) {
            recipe.get().clear();
        }

        for (Map.Entry<String, Row[]> system : root.systems.entrySet()) {
            for (Row row : system.getValue()) add(system.getKey(), row);
        }

        Map<String, Integer> installed = installedCounts();
        for (RecipeHandler.Recipe recipe : RecipeHandler.Recipe.values()) {
            // A table whose name is not in counts is expected to hold 0 recipes.
            int expected = root.counts.containsKey(recipe.getRecipeName())
                    ? root.counts.get(recipe.getRecipeName()) : 0;
            // installedCounts() has an entry for every enum value, so this lookup is never null.
            int actual = installed.get(recipe.getRecipeName());
            if (actual != expected) {
                throw new IllegalStateException("Mekanism central install mismatch for "
                        + recipe.getRecipeName() + ": expected=" + expected + ", installed=" + actual);
            }
        }
    }

    public static Map<String, Integer> counts() {
        return new LinkedHashMap<String, Integer>(load().counts);
    }

    /**
     * Maps each table's recipe name to its current size, in enum order.
     */
    public static Map<String, Integer> installedCounts() {
        Map<String, Integer> result = new LinkedHashMap<String, Integer>();
        for (RecipeHandler.Recipe recipe : RecipeHandler.Recipe.values()) {
            result.put(recipe.getRecipeName(), recipe.get().size());
        }
        return result;
    }

    @SuppressWarnings("deprecation")
    private static void add(String system, Row row) {
        // The system name decides which Row fields are read; e.g. ThermalEvaporationPlant reads
        // input and output as fluids, while ChemicalOxidizer reads output as a gas.
        switch (system) {
            case "EnergizedSmelter":
                RecipeHandler.addRecipe(RecipeHandler.Recipe.ENERGIZED_SMELTER,
                        new SmeltingRecipe(stack(row.input), stack(row.output)));
                break;
            case "EnrichmentChamber":
                RecipeHandler.addEnrichmentChamberRecipe(stack(row.input), stack(row.output));
                break;
            case "OsmiumCompressor":
                // row.gas must name a registered gas, or the row is rejected before anything is
                // added.
                requireGas(row.gas);
                RecipeHandler.addOsmiumCompressorRecipe(stack(row.input), stack(row.output));
                break;
            case "Combiner":
                RecipeHandler.addCombinerRecipe(stack(row.input), stack(row.extra), stack(row.output));
                break;
            case "Crusher":
                RecipeHandler.addCrusherRecipe(stack(row.input), stack(row.output));
                break;
            case "PurificationChamber":
                requireGas(row.gas);
                RecipeHandler.addPurificationChamberRecipe(stack(row.input), stack(row.output));
                break;
            case "MetallurgicInfuser":
                // The infusion type is looked up by row.infuse; row.amount is passed along as the
                // infuse amount.
                InfuseType infuse = InfuseRegistry.get(row.infuse);
                if (infuse == null) {
                    throw new IllegalStateException("Missing Mekanism infusion type " + row.infuse);
                }
                RecipeHandler.addMetallurgicInfuserRecipe(infuse, row.amount,
                        stack(row.input), stack(row.output));
                break;
            case "ChemicalOxidizer":
                RecipeHandler.addChemicalOxidizerRecipe(stack(row.input), gas(row.output));
                break;
            case "ChemicalInjectionChamber":
                RecipeHandler.addChemicalInjectionChamberRecipe(
                        stack(row.input), requireGas(row.gas), stack(row.output));
                break;
            case "PrecisionSawmill":
                // Without a secondary output the single-output overload is used, and row.chance is
                // ignored.
                if (row.secondary == null) {
                    RecipeHandler.addPrecisionSawmillRecipe(stack(row.input), stack(row.primary));
                } else {
                    RecipeHandler.addPrecisionSawmillRecipe(stack(row.input), stack(row.primary),
                            stack(row.secondary), row.chance);
                }
                break;
            case "ChemicalDissolutionChamber":
                RecipeHandler.addChemicalDissolutionChamberRecipe(stack(row.input), gas(row.output));
                break;
            case "PressurizedReactionChamber":
                // The solid, fluid and gas inputs and the gas output are all required; only
                // itemOutput may be absent and falls back to stackOrEmpty.
                RecipeHandler.addPRCRecipe(stack(row.solid), fluid(row.fluid), gas(row.gasInput),
                        stackOrEmpty(row.itemOutput), gas(row.gasOutput),
                        row.extraEnergy, row.ticks);
                break;
            case "ThermalEvaporationPlant":
                RecipeHandler.addThermalEvaporationRecipe(fluid(row.input), fluid(row.output));
                break;
            // These six systems are listed by name so that a row for them fails with its own
            // message rather than as an unknown system.
            case "ChemicalInfuser":
            case "ElectrolyticSeparator":
            case "ChemicalWasher":
            case "ChemicalCrystallizer":
            case "AmbientAccumulator":
            case "SolarNeutronActivator":
                throw new IllegalStateException("Unexpected recipe in intentionally empty Mekanism system " + system);
            default:
                throw new IllegalStateException("Unknown centralized Mekanism system " + system);
        }
    }

    private static Root load() {
        InputStream stream = CentralMekanismRecipeData.class.getClassLoader()
                .getResourceAsStream(RESOURCE);
        if (stream == null) {
            throw new IllegalStateException("Missing centralized Mekanism data " + RESOURCE);
        }
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            Root root = new Gson().fromJson(reader, Root.class);
            // The header must have format 1, total 3, and exactly one system,
            // ThermalEvaporationPlant, with exactly one counts entry.
            if (root == null || root.format != 1 || root.systems == null || root.counts == null
                    || root.total != EXPECTED_TOTAL || root.systems.size() != 1
                    || root.counts.size() != 1 || !root.systems.containsKey("ThermalEvaporationPlant")) {
                throw new IllegalStateException("Invalid centralized Mekanism recipe header");
            }
            int total = 0;
            for (Map.Entry<String, Row[]> entry : root.systems.entrySet()) {
                // The declared count must equal the row array length; a null array fails here, and
                // any other exception is wrapped below.
                if (entry.getValue() == null || !root.counts.containsKey(entry.getKey())
                        || root.counts.get(entry.getKey()) != entry.getValue().length) {
                    throw new IllegalStateException("Invalid Mekanism count for " + entry.getKey());
                }
                total += entry.getValue().length;
            }
            if (total != EXPECTED_TOTAL) {
                throw new IllegalStateException("Mekanism data contains " + total + " recipes");
            }
            return root;
        } catch (Exception error) {
            throw new IllegalStateException("Unable to load centralized Mekanism recipes", error);
        }
    }

    private static ItemStack stackOrEmpty(StackRow row) {
        return row == null ? ItemStack.field_190927_a : stack(row);
    }

    /**
     * A null row or id throws, and so does an id that is not in the Forge item registry.
     */
    private static ItemStack stack(StackRow row) {
        if (row == null || row.id == null) {
            throw new IllegalStateException("Missing Mekanism item stack");
        }
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(row.id));
        if (item == null) {
            throw new IllegalStateException("Missing Mekanism recipe item " + row.id);
        }
        // A count of 0 or less, including an absent count that Gson leaves at 0, becomes 1.
        ItemStack result = new ItemStack(item, row.count <= 0 ? 1 : row.count, row.meta);
        try {
            if (row.nbt != null && !row.nbt.isEmpty()) {
                result.func_77982_d(JsonToNBT.func_180713_a(row.nbt));
            }
        } catch (Exception error) {
            throw new IllegalStateException("Invalid Mekanism recipe NBT for " + row.id, error);
        }
        return result;
    }

    /**
     * Uses the shared StackRow shape: id names the fluid and amount must be positive.
     */
    private static FluidStack fluid(StackRow row) {
        if (row == null || row.id == null || row.amount <= 0) {
            throw new IllegalStateException("Invalid Mekanism fluid stack");
        }
        Fluid fluid = FluidRegistry.getFluid(row.id);
        if (fluid == null) {
            throw new IllegalStateException("Missing Mekanism recipe fluid " + row.id);
        }
        return new FluidStack(fluid, row.amount);
    }

    /**
     * Same shape as fluid(): amount must be positive, and the id must resolve in GasRegistry
     * through requireGas.
     */
    private static GasStack gas(StackRow row) {
        if (row == null || row.id == null || row.amount <= 0) {
            throw new IllegalStateException("Invalid Mekanism gas stack");
        }
        return new GasStack(requireGas(row.id), row.amount);
    }

    /**
     * Accepts a null id and turns it into the same "Missing gas" error as an unknown name.
     */
    private static Gas requireGas(String id) {
        Gas gas = id == null ? null : GasRegistry.getGas(id);
        if (gas == null) throw new IllegalStateException("Missing Mekanism recipe gas " + id);
        return gas;
    }

    @SuppressWarnings("unused") private static final class Root {
        int format, total;
        Map<String, Integer> counts;
        Map<String, Row[]> systems;
    }

    @SuppressWarnings("unused") private static final class Row {
        /**
         * Which fields are filled depends on the system; add() reads only the fields for that
         * row's system.
         */
        StackRow input, output, extra, primary, secondary, solid, fluid, gasInput, itemOutput, gasOutput;
        String gas, infuse;
        int amount, ticks;
        double chance, extraEnergy;
    }

    @SuppressWarnings("unused")
    private static final class StackRow {
        String id, nbt;
        int count, meta, amount;
    }

    private CentralMekanismRecipeData() {}
}
