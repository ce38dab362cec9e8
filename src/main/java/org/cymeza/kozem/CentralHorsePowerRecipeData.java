/*
 * Loads a bundled JSON snapshot of HorsePower recipes, checks it in detail, and rebuilds HPRecipes
 * from it. load() parses the file on each call and rejects a bad header, a per-system count that
 * differs from its row array, or any invalid row; row checks also resolve every item and fluid
 * against the Forge registries. install() hands installSnapshot to HPRecipes as its installer and
 * then runs it once. installSnapshot clears HPRecipes, adds each row through add(), and finally
 * compares HPRecipes' own counts with the snapshot's counts.
 */
package org.cymeza.kozem;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

import se.gory_moon.horsepower.recipes.GrindstoneRecipe;
import se.gory_moon.horsepower.recipes.HPRecipes;

/**
 * Data-driven HorsePower recipes.
 *
 * <p>The HorsePower recipe lists are cleared and refilled from the bundled
 * snapshot, and the installed counts are checked against the data.
 */
public final class CentralHorsePowerRecipeData {

    private static final String RESOURCE = "assets/kozem/data/horsepower-recipes.json";

    /**
     * Runs the full load and all row checks, including registry lookups, and discards the result,
     * so it changes no recipe list.
     */
    public static void validate() { load(); }

    /**
     * Registers the installer with {@link HPRecipes} and performs the initial
     * installation as a fail-fast startup check.
     */
    public static void install() {
        // The installer is registered before the first run, so HPRecipes holds a way to rebuild
        // from the snapshot even if this first run throws.
        HPRecipes.setCentralRecipeInstaller(CentralHorsePowerRecipeData::installSnapshot);
        installSnapshot();
    }

    private static void installSnapshot() {
        Root root = load();
        HPRecipes recipes = HPRecipes.instance();
        // Clearing comes first, so the lists afterwards hold only snapshot rows and the count
        // check below compares like with like.
        recipes.clearRecipes();

        for (Map.Entry<String, Row[]> system : root.systems.entrySet()) {
            for (Row row : system.getValue()) add(recipes, system.getKey(), row);
        }
        // Map.equals needs the same key set and values, so with counts {grindstoneRecipes=3},
        // recipeCounts() must report only that key, with the value 3.
        if (!root.counts.equals(recipes.recipeCounts())) {
            throw new IllegalStateException("HorsePower central install mismatch: expected="
                    + root.counts + ", installed=" + recipes.recipeCounts());
        }
    }

    public static Map<String, Integer> counts() {
        // Parses the resource again on each call and returns a mutable copy of its counts.
        return new LinkedHashMap<String, Integer>(load().counts);
    }

    public static Map<String, Integer> installedCounts() {
        return HPRecipes.instance().recipeCounts();
    }

    /**
     * All three stacks are resolved before the system name is checked, so a bad item fails even
     * for an unknown system; output and secondary may be absent.
     */
    private static void add(HPRecipes recipes, String system, Row row) {
        ItemStack input = stack(row.input);
        ItemStack output = stackOrEmpty(row.output);
        ItemStack secondary = stackOrEmpty(row.secondary);

        // "grindstoneRecipes" is the only accepted system; any other key throws.
        switch (system) {
            case "grindstoneRecipes":
                requireType(row, "GrindstoneRecipe");
                recipes.addGrindstoneRecipe(new GrindstoneRecipe(input, output,
                        secondary, row.secondaryChance, row.time), false);
                break;
            default:
                throw new IllegalStateException("Unknown centralized HorsePower system " + system);
        }
    }

    private static void requireType(Row row, String expected) {
        if (!expected.equals(row.type)) {
            throw new IllegalStateException("Expected " + expected + ", found " + row.type);
        }
    }

    /**
     * The missing-resource check sits outside the try, so its message reaches the caller
     * unwrapped; every later failure is wrapped as "Unable to load".
     */
    private static Root load() {
        InputStream stream = CentralHorsePowerRecipeData.class.getClassLoader()
                .getResourceAsStream(RESOURCE);
        if (stream == null) {
            throw new IllegalStateException("Missing centralized HorsePower data " + RESOURCE);
        }
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            Root root = new Gson().fromJson(reader, Root.class);
            // The header must have format 1, total 3, and exactly one entry in both systems and
            // counts.
            if (root == null || root.format != 1 || root.total != 3
                    || root.systems == null || root.counts == null
                    || root.systems.size() != 1 || root.counts.size() != 1) {
                throw new IllegalStateException("Invalid centralized HorsePower recipe header");
            }
            int total = 0;
            for (Map.Entry<String, Row[]> entry : root.systems.entrySet()) {
                // The declared count must equal the row array length, and a null row array is
                // rejected.
                if (entry.getValue() == null || !root.counts.containsKey(entry.getKey())
                        || root.counts.get(entry.getKey()) != entry.getValue().length) {
                    throw new IllegalStateException("Invalid HorsePower count for " + entry.getKey());
                }
                for (Row row : entry.getValue()) validateRow(row);
                total += entry.getValue().length;
            }
            // With a single system, the counts entry and the row array must both come to 3.
            if (total != 3) throw new IllegalStateException(
                    "HorsePower data contains " + total + " recipes");
            return root;
        } catch (Exception error) {
            throw new IllegalStateException("Unable to load centralized HorsePower recipes", error);
        }
    }

    /**
     * Besides the existing rule, input is required, secondaryChance must be 0 to 100 inclusive,
     * and time must not be negative; resolving the stacks afterwards makes any unknown item or
     * fluid throw.
     */
    private static void validateRow(Row row) {
        // Exactly one of item output and fluid output must be present.
        if (row == null || row.input == null
                || row.output == null == (row.fluidOutput == null)
                || row.secondaryChance < 0 || row.secondaryChance > 100
                || row.time < 0) {
            throw new IllegalStateException("Invalid centralized HorsePower recipe row");
        }
        stack(row.input);
        if (row.output != null) stack(row.output);
        if (row.secondary != null) stack(row.secondary);
        if (row.fluidOutput != null) fluid(row.fluidOutput);
    }

    private static ItemStack stackOrEmpty(StackRow row) {
        return row == null ? ItemStack.field_190927_a : stack(row);
    }

    private static ItemStack stack(StackRow row) {
        Item item = row == null || row.id == null ? null
                : ForgeRegistries.ITEMS.getValue(new ResourceLocation(row.id));
        if (item == null) {
            throw new IllegalStateException("Missing HorsePower recipe item "
                    + (row == null ? null : row.id));
        }
        // Gson leaves an absent int field at 0, so a row without "count" becomes a stack of 1, and
        // a missing "meta" becomes 0.
        ItemStack result = new ItemStack(item, row.count <= 0 ? 1 : row.count, row.meta);
        try {
            // A null or empty nbt string skips tag parsing.
            if (row.nbt != null && !row.nbt.isEmpty()) {
                result.func_77982_d(JsonToNBT.func_180713_a(row.nbt));
            }
        } catch (Exception error) {
            throw new IllegalStateException("Invalid HorsePower NBT for " + row.id, error);
        }
        return result;
    }

    /**
     * The fluid is looked up by name in FluidRegistry; an unknown name, or an amount of 0 or less,
     * throws.
     */
    private static FluidStack fluid(FluidRow row) {
        Fluid fluid = row == null ? null : FluidRegistry.getFluid(row.id);
        if (fluid == null || row.amount <= 0) {
            throw new IllegalStateException("Missing HorsePower fluid "
                    + (row == null ? null : row.id));
        }
        return new FluidStack(fluid, row.amount);
    }

    @SuppressWarnings("unused")
    private static final class Root {
        int format, total;
        Map<String, Integer> counts;
        Map<String, Row[]> systems;
    }

    @SuppressWarnings("unused")
    private static final class Row {
        String type;
        StackRow input, output, secondary;
        FluidRow fluidOutput;
        int secondaryChance, time;
    }

    @SuppressWarnings("unused")
    private static final class StackRow { String id, nbt; int count, meta; }
    @SuppressWarnings("unused")
    private static final class FluidRow { String id; int amount; }

    private CentralHorsePowerRecipeData() {}
}
