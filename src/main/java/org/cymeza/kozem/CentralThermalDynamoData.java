/*
 * Reads a bundled JSON table of Thermal Expansion dynamo fuels, checks its header against fixed
 * per-system counts, and then either installs the rows into the dynamo managers or only resolves
 * them. install() wipes the managers, adds every row through the matching manager, stops on any
 * refused add, and finally compares the live manager sizes with EXPECTED. validate() resolves each
 * item and fluid and checks energies without changing any manager. Every failure surfaces as an
 * IllegalStateException, and the parsed table is cached so later calls reuse the first successful
 * load.
 */
package org.cymeza.kozem;

import cofh.thermalexpansion.util.managers.dynamo.CompressionManager;
import cofh.thermalexpansion.util.managers.dynamo.EnervationManager;
import cofh.thermalexpansion.util.managers.dynamo.MagmaticManager;
import cofh.thermalexpansion.util.managers.dynamo.NumismaticManager;
import cofh.thermalexpansion.util.managers.dynamo.ReactantManager;
import cofh.thermalexpansion.util.managers.dynamo.SteamManager;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public final class CentralThermalDynamoData
{
    /**
     * Classpath-relative path for the class loader, so it has no leading slash.
     */
    private static final String RESOURCE = "assets/kozem/data/thermal-dynamo-fuels.json";
    /**
     * Per-system row counts that both the file header and the installed managers must match; they
     * sum to 10 (2+1+1+1+2+1+2), the total load() requires.
     */
    private static final Map<String, Integer> EXPECTED = new LinkedHashMap<>();
    /**
     * Assigned only after the header checks pass, so a failed load is tried again on the next
     * call.
     */
    private static Root data;
    static
    {
        EXPECTED.put("steam", 2); EXPECTED.put("magmatic", 1); EXPECTED.put("compression", 1);
        EXPECTED.put("enervation", 1); EXPECTED.put("numismatic", 2); EXPECTED.put("numismaticGem", 1);
        EXPECTED.put("reactant", 2);
    }

    private CentralThermalDynamoData() {}

    public static void install()
    {
        // Loading comes first so that a missing or malformed file throws before the existing fuels
        // are cleared.
        Root root = load(); clearManagers();
        for (ItemFuel row : root.systems.steam) added(SteamManager.addFuel(stack(row.input), row.energy), "steam");
        // fluid() rejects unregistered names, and the registry's own name for the fluid is what
        // gets stored.
        for (FluidFuel row : root.systems.magmatic) added(MagmaticManager.addFuel(fluid(row.fluid).getName(), row.energy), "magmatic");
        for (FluidFuel row : root.systems.compression) added(CompressionManager.addFuel(fluid(row.fluid).getName(), row.energy), "compression");
        for (ItemFuel row : root.systems.enervation) added(EnervationManager.addFuel(stack(row.input), row.energy), "enervation");
        for (ItemFuel row : root.systems.numismatic) added(NumismaticManager.addFuel(stack(row.input), row.energy), "numismatic");
        // Gem fuels share NumismaticManager but are kept as a separate list. The label here only
        // changes the error text.
        for (ItemFuel row : root.systems.numismaticGem) added(NumismaticManager.addGemFuel(stack(row.input), row.energy), "numismatic gem");
        for (Reaction row : root.systems.reactant)
        {
            // The elemental flag picks which ReactantManager method receives the row. Both kinds
            // are counted together in the reactant total.
            boolean result = row.elemental ? ReactantManager.addElementalReaction(stack(row.input), fluid(row.fluid), row.energy)
                                          : ReactantManager.addReaction(stack(row.input), fluid(row.fluid), row.energy);
            added(result, "reactant");
        }
        // load() checks the header counts but not the array lengths. A row list whose length
        // differs from its header count therefore only shows up here, after the managers have been
        // changed.
        if (!EXPECTED.equals(installedCounts())) throw new IllegalStateException("Thermal dynamo install count mismatch: " + installedCounts());
    }

    public static void validate()
    {
        Root root = load();
        for (ItemFuel row : root.systems.steam) validate(row);
        for (FluidFuel row : root.systems.magmatic) validate(row);
        for (FluidFuel row : root.systems.compression) validate(row);
        for (ItemFuel row : root.systems.enervation) validate(row);
        for (ItemFuel row : root.systems.numismatic) validate(row);
        for (ItemFuel row : root.systems.numismaticGem) validate(row);
        // Reaction rows fit neither validate overload, so their input, fluid and energy are
        // checked inline.
        for (Reaction row : root.systems.reactant) { stack(row.input); fluid(row.fluid); positive(row.energy, "reactant energy"); }
    }

    /**
     * load() rejects any total other than 10, so a successful call always returns 10.
     */
    public static int fuelCount() { return load().total; }
    /**
     * Returns a copy, so callers cannot alter the cached header map.
     */
    public static Map<String, Integer> counts() { return new LinkedHashMap<>(load().counts); }

    public static Map<String, Integer> installedCounts()
    {
        Map<String, Integer> result = new LinkedHashMap<>();
        result.put("steam", SteamManager.getFuels().size()); result.put("magmatic", MagmaticManager.getFuels().size());
        result.put("compression", CompressionManager.getFuels().size()); result.put("enervation", EnervationManager.getFuels().size());
        result.put("numismatic", NumismaticManager.getFuels().size()); result.put("numismaticGem", NumismaticManager.getGemFuels().size());
        // The reactions come back as an array, so its length is used instead of size().
        result.put("reactant", ReactantManager.getReactionList().length);
        return result;
    }

    private static void clearManagers()
    {
        SteamManager.clearFuels(); MagmaticManager.clearFuels(); CompressionManager.clearFuels(); EnervationManager.clearFuels();
        NumismaticManager.clearFuels(); ReactantManager.clearReactions();
    }
    private static Root load()
    {
        if (data != null) return data;
        InputStream stream = CentralThermalDynamoData.class.getClassLoader().getResourceAsStream(RESOURCE);
        if (stream == null) throw new IllegalStateException("Missing " + RESOURCE);
        // The invalid() throw inside this try is caught below, so header errors reach the caller
        // wrapped, with the specific message as the cause.
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            Root root = new Gson().fromJson(reader, Root.class);
            // The counts must equal EXPECTED as a map. For example, {"steam":3,...} or an extra
            // key fails, while a different key order does not matter.
            if (root == null || root.format != 1 || root.total != 10 || root.systems == null || root.counts == null
                || !EXPECTED.equals(root.counts)) invalid("Thermal dynamo header/counts");
            return (data = root);
        } catch (Exception error) { throw new IllegalStateException("Unable to load centralized Thermal dynamo fuels", error); }
    }
    private static ItemStack stack(StackRow row) {
        // Either a missing input object or a missing id is rejected before any lookup.
        if (row == null || row.id == null) invalid("Thermal dynamo item");
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(row.id));
        if (item == null) invalid("Thermal dynamo item " + row.id);
        // Each fuel is a single item. The meta value is 0 when the JSON leaves it out, because the
        // field is a primitive.
        return new ItemStack(item, 1, row.meta);
    }
    private static Fluid fluid(String name) { Fluid value = FluidRegistry.getFluid(name); if (value == null) invalid("Thermal dynamo fluid " + name); return value; }
    private static void validate(ItemFuel row) { stack(row.input); positive(row.energy, "item fuel energy"); }
    private static void validate(FluidFuel row) { fluid(row.fluid); positive(row.energy, "fluid fuel energy"); }
    /**
     * Both zero and negative energies are rejected.
     */
    private static void positive(int value, String name) { if (value <= 0) invalid(name); }
    /**
     * The managers return false when they refuse a row, and this turns that refusal into a
     * failure.
     */
    private static void added(boolean result, String type) { if (!result) invalid("Thermal dynamo collision in " + type); }
    private static void invalid(String what) { throw new IllegalStateException("Invalid centralized " + what); }
    /**
     * These Gson-bound shapes must keep their field names equal to the JSON keys. Absent keys
     * leave objects null and numbers 0.
     */
    private static final class Root { int format; int total; Map<String,Integer> counts; Systems systems; }
    private static final class Systems { ItemFuel[] steam; FluidFuel[] magmatic; FluidFuel[] compression; ItemFuel[] enervation; ItemFuel[] numismatic; ItemFuel[] numismaticGem; Reaction[] reactant; }
    private static final class StackRow { String id; int meta; }
    private static final class ItemFuel { StackRow input; int energy; }
    private static final class FluidFuel { String fluid; int energy; }
    private static final class Reaction { StackRow input; String fluid; int energy; boolean elemental; }
}
