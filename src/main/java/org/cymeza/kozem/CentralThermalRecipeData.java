/*
 * Replaces the recipes of seven Thermal Expansion machines with rows read from a bundled JSON
 * resource, and can also check those rows without installing them. load parses the file once with
 * Gson, checks its header and caches the result in data, so every public method after the first
 * reuses the same parsed rows. install clears all seven managers, adds each row through the stack
 * and fluid converters, then compares live manager counts against EXPECTED. validate runs the same
 * conversions and value checks but never touches the managers. Items and fluids are looked up by
 * id in the Forge registries, so both methods only succeed once those ids are registered.
 */
package org.cymeza.kozem;

import cofh.thermalexpansion.util.managers.machine.CompactorManager;
import cofh.thermalexpansion.util.managers.machine.CrucibleManager;
import cofh.thermalexpansion.util.managers.machine.ExtruderManager;
import cofh.thermalexpansion.util.managers.machine.FurnaceManager;
import cofh.thermalexpansion.util.managers.machine.PulverizerManager;
import cofh.thermalexpansion.util.managers.machine.SmelterManager;
import cofh.thermalexpansion.util.managers.machine.TransposerManager;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public final class CentralThermalRecipeData {
    /**
     * Looked up through the class loader, so the path is relative to the classpath root and has no
     * leading slash.
     */
    private static final String RESOURCE = "assets/kozem/data/thermal-recipes.json";
    /**
     * Per-machine counts the file must declare and install produces. They sum to
     * 4+2+2+2+2+2+2 = 16, the total that load also requires. Map equality ignores order,
     * but the JSON counts must hold exactly these seven keys.
     */
    private static final Map<String, Integer> EXPECTED = new LinkedHashMap<>();
    static {
        EXPECTED.put("compactor", 4); EXPECTED.put("crucible", 2); EXPECTED.put("extruder", 2);
        EXPECTED.put("furnace", 2); EXPECTED.put("pulverizer", 2); EXPECTED.put("smelter", 2);
        EXPECTED.put("transposer", 2);
    }
    /**
     * Cache filled only after the header checks pass, so a failed load is attempted again on the
     * next call.
     */
    private static Root data;

    /**
     * Loading comes before clearManagers, so an unreadable or bad file throws while the managers
     * still hold their old recipes.
     */
    public static void install() {
        Root root = load();
        // Removes every recipe in the managers, not just ones from this file, which is what lets
        // the final count equal EXPECTED exactly.
        clearManagers();
        // Mode.valueOf throws IllegalArgumentException for an unknown mode name, and that
        // exception is not wrapped.
        for (CompactorRow r : root.systems.compactor) added(CompactorManager.addRecipe(r.energy, stack(r.input),
                stack(r.output), CompactorManager.Mode.valueOf(r.mode)), "compactor");
        for (CrucibleRow r : root.systems.crucible) added(CrucibleManager.addRecipe(r.energy, stack(r.input),
                fluidRequired(r.output)), "crucible");
        // Extruder fluids go through fluidReference, which accepts an amount of 0 where
        // fluidRequired would throw.
        for (ExtruderRow r : root.systems.extruder) added(r.sedimentary
                ? ExtruderManager.addRecipeSedimentary(r.energy, stack(r.output), fluidReference(r.hot), fluidReference(r.cold))
                : ExtruderManager.addRecipeIgneous(r.energy, stack(r.output), fluidReference(r.hot), fluidReference(r.cold)), "extruder");
        for (FurnaceRow r : root.systems.furnace) {
            ItemStack in = stack(r.input), out = stack(r.output);
            // A positive creosote value selects the pyrolysis recipe: creosote 250 gives
            // pyrolysis, while 0 or any negative value gives a plain furnace recipe.
            added(r.creosote > 0 ? FurnaceManager.addRecipePyrolysis(r.energy, in, out, r.creosote)
                    : FurnaceManager.addRecipe(r.energy, in, out), "furnace");
            // The input is registered through addFood whenever the output item is an ItemFood,
            // whichever of the two recipe kinds was added.
            if (out.func_77973_b() instanceof ItemFood) FurnaceManager.addFood(in);
        }
        for (PulverizerRow r : root.systems.pulverizer) added(PulverizerManager.addRecipe(r.energy, stack(r.input),
                stack(r.primary), stack(r.secondary), r.secondaryChance), "pulverizer");
        for (SmelterRow r : root.systems.smelter) added(SmelterManager.addRecipe(r.energy, stack(r.primaryInput),
                stack(r.secondaryInput), stack(r.primary), stack(r.secondary), r.secondaryChance), "smelter");
        for (TransposerRow r : root.systems.transposer) added(r.extract
                ? TransposerManager.addExtractRecipe(r.energy, stack(r.input), stack(r.output), fluidRequired(r.fluid), r.chance, false)
                : TransposerManager.addFillRecipe(r.energy, stack(r.input), stack(r.output), fluidRequired(r.fluid), false), "transposer");

        // The count check runs after every row has been added, so on a mismatch the managers keep
        // the recipes already installed when the exception is thrown.
        Map<String, Integer> installed = installedCounts();
        if (!EXPECTED.equals(installed)) throw new IllegalStateException("Thermal install count mismatch: " + installed);
    }

    /**
     * Runs the same conversions as install, so unknown ids, bad NBT and non-positive fluid amounts
     * fail here too, but nothing is added to any manager and chances are not checked.
     */
    public static void validate() {
        Root root = load();
        for (CompactorRow r : root.systems.compactor) { required(r.input); required(r.output);
            CompactorManager.Mode.valueOf(r.mode); positive(r.energy, "compactor energy"); }
        for (CrucibleRow r : root.systems.crucible) { required(r.input); required(r.output);
            positive(r.energy, "crucible energy"); }
        for (ExtruderRow r : root.systems.extruder) { required(r.output); fluidReference(r.hot); fluidReference(r.cold);
            positive(r.energy, "extruder energy"); }
        for (FurnaceRow r : root.systems.furnace) { required(r.input); required(r.output);
            positive(r.energy, "furnace energy"); }
        for (PulverizerRow r : root.systems.pulverizer) { required(r.input); required(r.primary);
            optional(r.secondary); positive(r.energy, "pulverizer energy"); }
        for (SmelterRow r : root.systems.smelter) { required(r.primaryInput); required(r.secondaryInput);
            required(r.primary); optional(r.secondary); positive(r.energy, "smelter energy"); }
        for (TransposerRow r : root.systems.transposer) { required(r.input); optional(r.output); required(r.fluid);
            positive(r.energy, "transposer energy");
            // An extract row may omit output, which stack turns into an empty stack, but a fill
            // row must name one.
            if (!r.extract && r.output == null) invalid("fill transposer output"); }
    }

    /**
     * Always 16 once load succeeds.
     */
    public static int recipeCount() { return load().total; }
    /**
     * Returns a copy, so callers cannot change the cached counts map.
     */
    public static Map<String, Integer> counts() { return new LinkedHashMap<>(load().counts); }

    /**
     * Reads the live managers rather than the file, so it reflects whatever install or any other
     * code last left there.
     */
    public static Map<String, Integer> installedCounts() {
        Map<String, Integer> result = new LinkedHashMap<>();
        // Compactor recipes are kept per mode, so four mode lists are summed into one figure.
        result.put("compactor", CompactorManager.getRecipeList(CompactorManager.Mode.ALL).length
                + CompactorManager.getRecipeList(CompactorManager.Mode.PLATE).length
                + CompactorManager.getRecipeList(CompactorManager.Mode.COIN).length
                + CompactorManager.getRecipeList(CompactorManager.Mode.GEAR).length);
        result.put("crucible", CrucibleManager.getRecipeList().length);
        // Both boolean variants of the extruder list are summed.
        result.put("extruder", ExtruderManager.getRecipeList(false).length + ExtruderManager.getRecipeList(true).length);
        // Only the false list is counted, so the expected furnace count of 2 must match that list
        // alone.
        result.put("furnace", FurnaceManager.getRecipeList(false).length);
        result.put("pulverizer", PulverizerManager.getRecipeList().length);
        result.put("smelter", SmelterManager.getRecipeList().length);
        result.put("transposer", TransposerManager.getFillRecipeList().length
                + TransposerManager.getExtractRecipeList().length);
        return result;
    }

    /**
     * Gives one entry for every Mode constant, in declaration order, including modes that have no
     * recipes.
     */
    public static Map<String, Integer> installedCompactorCounts() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (CompactorManager.Mode mode : CompactorManager.Mode.values())
            counts.put(mode.name(), CompactorManager.getRecipeList(mode).length);
        return counts;
    }

    private static void clearManagers() {
        CompactorManager.clearRecipes(); CrucibleManager.clearRecipes(); ExtruderManager.clearRecipes();
        FurnaceManager.clearRecipes(); PulverizerManager.clearRecipes(); SmelterManager.clearRecipes();
        TransposerManager.clearRecipes();
    }

    /**
     * Any failure, including a bad header, is wrapped in an IllegalStateException. The header must
     * have format 1, total 16 and counts equal to EXPECTED. The reader closes the stream.
     */
    private static Root load() {
        // After the first success the cached root is returned and the resource is never read
        // again.
        if (data != null) return data;
        InputStream stream = CentralThermalRecipeData.class.getClassLoader().getResourceAsStream(RESOURCE);
        // Thrown before the try block, so this message reaches the caller directly instead of
        // being wrapped.
        if (stream == null) throw new IllegalStateException("Missing " + RESOURCE);
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            Root root = new Gson().fromJson(reader, Root.class);
            // root is null when Gson reads an empty file; invalid throws inside the try, so the
            // catch below rewraps its exception.
            if (root == null || root.format != 1 || root.systems == null || root.counts == null
                    || root.total != 16 || !EXPECTED.equals(root.counts)) invalid("Thermal recipe header/counts");
            data = root; return root;
        } catch (Exception error) { throw new IllegalStateException("Unable to load centralized Thermal recipes", error); }
    }

    /**
     * A null row becomes the empty stack, which callers use for absent optional outputs.
     */
    private static ItemStack stack(StackRow row) {
        if (row == null) return ItemStack.field_190927_a;
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(row.id));
        if (item == null) throw new IllegalStateException("Missing Thermal recipe item " + row.id);
        // Count is raised to at least 1, so a row with count 0 or no count field gives a stack of
        // 1; meta defaults to 0.
        ItemStack result = new ItemStack(item, Math.max(1, row.count), row.meta);
        if (row.nbt != null && !row.nbt.isEmpty()) try { result.func_77982_d(JsonToNBT.func_180713_a(row.nbt)); }
            catch (Exception error) { throw new IllegalStateException("Invalid item NBT for " + row.id, error); }
        return result;
    }

    private static List<ItemStack> stacks(StackRow[] rows) {
        List<ItemStack> result = new ArrayList<>(rows.length);
        for (StackRow row : rows) result.add(stack(row));
        return result;
    }

    private static FluidStack fluid(FluidRow row) {
        // Returns null for an absent row; unlike item counts, fluid amounts are not clamped.
        if (row == null) return null;
        Fluid value = FluidRegistry.getFluid(row.id);
        if (value == null) throw new IllegalStateException("Missing Thermal recipe fluid " + row.id);
        FluidStack result = new FluidStack(value, row.amount);
        if (row.nbt != null && !row.nbt.isEmpty()) try { result.tag = JsonToNBT.func_180713_a(row.nbt); }
            catch (Exception error) { throw new IllegalStateException("Invalid fluid NBT for " + row.id, error); }
        return result;
    }
    /**
     * Rejects null and any amount of 0 or less, so a row with no amount field fails here.
     */
    private static FluidStack fluidRequired(FluidRow row) { FluidStack result = fluid(row);
        if (result == null || result.amount <= 0) throw new IllegalStateException("Missing required Thermal recipe fluid");
        return result; }
    /**
     * Accepts an amount of 0 but still rejects an absent row or a negative amount.
     */
    private static FluidStack fluidReference(FluidRow row) { FluidStack result = fluid(row);
        if (result == null || result.amount < 0) throw new IllegalStateException("Missing extruder recipe fluid");
        return result; }
    /**
     * A null row yields the empty stack and is reported as missing.
     */
    private static void required(StackRow row) { if (stack(row).func_190926_b()) invalid("required item"); }
    private static void required(StackRow[] rows) { if (rows == null) invalid("required item list"); for (StackRow row : rows) required(row); }
    /**
     * An absent row is allowed, but a present one is still converted so unknown ids and bad NBT
     * are caught.
     */
    private static void optional(StackRow row) { if (row != null) stack(row); }
    private static void required(FluidRow row) { fluidRequired(row); }
    private static void optional(FluidRow row) { if (row != null) fluidRequired(row); }
    private static void positive(int value, String name) { if (value <= 0) invalid(name); }
    /**
     * A null return from a manager's add method is treated as a failed install for that system.
     */
    private static void added(Object recipe, String system) { if (recipe == null) invalid("install collision in " + system); }
    /**
     * Always throws, so callers use it as an early exit.
     */
    private static void invalid(String what) { throw new IllegalStateException("Invalid centralized " + what); }

    /**
     * Field names must match the JSON keys, since Gson fills them by name; missing ints stay 0 and
     * missing objects stay null.
     */
    private static final class Root { int format; int total; Map<String, Integer> counts; Systems systems; }
    private static final class Systems {
        FactorizerRow[] factorizer; CentrifugeRow[] centrifuge; CompactorRow[] compactor;
        CrucibleRow[] crucible; ExtruderRow[] extruder; FurnaceRow[] furnace; InsolatorRow[] insolator;
        PulverizerRow[] pulverizer; RefineryRow[] refinery; SmelterRow[] smelter; TransposerRow[] transposer;
    }
    /**
     * nbt is text in the syntax JsonToNBT parses; a null or empty value leaves the stack without a
     * tag.
     */
    private static final class StackRow { String id; int meta; int count; String nbt; }
    private static final class FluidRow { String id; int amount; String nbt; }
    private static final class FactorizerRow { boolean reverse; StackRow input; StackRow output; }
    private static final class CentrifugeRow { int energy; StackRow input; StackRow[] outputs; Integer[] chances; FluidRow fluid; }
    private static final class CompactorRow { String mode; int energy; StackRow input; StackRow output; }
    private static final class CrucibleRow { int energy; StackRow input; FluidRow output; }
    private static final class ExtruderRow { boolean sedimentary; int energy; FluidRow hot; FluidRow cold; StackRow output; }
    /**
     * creosote 0 or any negative value means a plain furnace recipe.
     */
    private static final class FurnaceRow { int energy; int creosote; StackRow input; StackRow output; }
    private static final class InsolatorRow { int energy; int water; String type; StackRow input; StackRow fertilizer;
        StackRow primary; StackRow secondary; int secondaryChance; }
    private static final class PulverizerRow { int energy; StackRow input; StackRow primary; StackRow secondary; int secondaryChance; }
    private static final class RefineryRow { boolean potion; int energy; FluidRow input; FluidRow output; StackRow item; int chance; }
    private static final class SmelterRow { int energy; StackRow primaryInput; StackRow secondaryInput; StackRow primary; StackRow secondary; int secondaryChance; }
    private static final class TransposerRow { boolean extract; int energy; StackRow input; StackRow output; FluidRow fluid; int chance; }
    private CentralThermalRecipeData() {}
}
