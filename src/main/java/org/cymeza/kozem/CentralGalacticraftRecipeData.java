/*
 * Loads a bundled JSON snapshot of Galacticraft rocket-workbench recipes and installs it into the
 * Galacticraft registries. validate() checks the data format, the fixed per-tier counts, that
 * every rocket row builds a recipe, and the excluded-system list, without changing any registry.
 * install() runs validate() first, then clears the three rocket-tier registries plus the Circuit
 * Fabricator and compressor recipes, and re-adds only the rocket rows. The parsed JSON is cached
 * in a static field after the first successful load. INSTALLED holds what the most recent
 * install() added, for comparison with counts().
 */
package org.cymeza.kozem;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import micdoodle8.mods.galacticraft.api.GalacticraftRegistry;
import micdoodle8.mods.galacticraft.api.recipe.CircuitFabricatorRecipes;
import micdoodle8.mods.galacticraft.api.recipe.CompressorRecipes;
import micdoodle8.mods.galacticraft.core.recipe.NasaWorkbenchRecipe;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Data-driven Galacticraft recipes.
 *
 * <p>The rocket-workbench lists are replaced with the bundled snapshot, while
 * the Circuit Fabricator and compressor registries are cleared and left empty.
 */
public final class CentralGalacticraftRecipeData {

    private static final String RESOURCE = "assets/kozem/data/galacticraft-recipes.json";
    /**
     * Parsed root, set by the first successful load() and reused afterwards; a failed load leaves
     * it null, so the next call reads the resource again.
     */
    private static JsonObject data;
    /**
     * Per-system counts from the last install(), in insertion order; empty until install() runs.
     */
    private static final Map<String, Integer> INSTALLED = new LinkedHashMap<>();

    /**
     * Validates the entire snapshot without mutating or clearing any registry.
     */
    public static synchronized void validate() {
        JsonObject root = load();
        require(root.get("format").getAsInt() == 1,
                "Unsupported Galacticraft recipe data format");
        // The comparison uses Map.equals, so it checks contents only: the declared counts must be
        // exactly rocketT1=8, rocketT2=8, rocketT3=8.
        Map<String, Integer> declared = counts();
        require(declared.equals(expectedCounts()),
                "Unexpected Galacticraft recipe counts: " + declared);

        JsonObject rockets = root.getAsJsonObject("rockets");
        // Tiers are read from the "rockets" object under the keys "1", "2" and "3".
        for (int tier = 1; tier <= 3; tier++) {
            for (JsonElement element : rockets.getAsJsonArray(Integer.toString(tier))) {
                JsonObject row = element.getAsJsonObject();
                ItemStack output = stack(row.get("output"));
                require(!output.func_190926_b(),
                        "Empty tier " + tier + " rocket output");
                Map<Integer, ItemStack> slots = rocketSlots(row.getAsJsonObject("slots"));
                require(!slots.isEmpty(),
                        "Tier " + tier + " rocket has no workbench slots");
                // The recipe is built and then dropped, so anything the constructor throws for
                // this output and slot map surfaces here, before install() clears a registry.
                new NasaWorkbenchRecipe(output, new HashMap<>(slots));
            }
        }

        JsonArray excluded = root.getAsJsonArray("excludedSystems");
        // The list must have exactly three entries, and its serialized JSON text must contain each
        // of the three system names.
        require(excluded.size() == 3
                        && excluded.toString().contains("circuitFabricator")
                        && excluded.toString().contains("compressor")
                        && excluded.toString().contains("electricCompressor"),
                "Unexpected Galacticraft excluded-system policy: " + excluded);
    }

    /**
     * Clears the rocket, Circuit Fabricator and compressor registries and
     * installs the bundled rocket-workbench recipes.
     */
    public static synchronized void install() {
        // Validation runs before any clear, so a snapshot that fails a check throws while every
        // registry is still untouched.
        validate();
        GalacticraftRegistry.removeAllT1RocketRecipes();
        GalacticraftRegistry.removeAllT2RocketRecipes();
        GalacticraftRegistry.removeAllT3RocketRecipes();
        CircuitFabricatorRecipes.clearRecipes();
        CompressorRecipes.clearRecipes();
        // INSTALLED is cleared only after the registries; if adding a row throws, it keeps counts
        // for the tiers already finished.
        INSTALLED.clear();

        JsonObject rockets = load().getAsJsonObject("rockets");
        for (int tier = 1; tier <= 3; tier++) {
            int installed = 0;
            for (JsonElement element : rockets.getAsJsonArray(Integer.toString(tier))) {
                JsonObject row = element.getAsJsonObject();
                NasaWorkbenchRecipe recipe = new NasaWorkbenchRecipe(stack(row.get("output")),
                        new HashMap<>(rocketSlots(row.getAsJsonObject("slots"))));
                if (tier == 1) {
                    GalacticraftRegistry.addT1RocketRecipe(recipe);
                } else if (tier == 2) {
                    GalacticraftRegistry.addT2RocketRecipe(recipe);
                } else {
                    GalacticraftRegistry.addT3RocketRecipe(recipe);
                }
                installed++;
            }
            // The key is built as "rocketT" plus the tier, e.g. tier 2 gives "rocketT2", matching
            // the keys that counts() returns.
            INSTALLED.put("rocketT" + tier, installed);
        }
        // The three excluded systems are recorded as 0 because their registries were cleared above
        // and nothing is added back.
        INSTALLED.put("circuitFabricator", 0);
        INSTALLED.put("compressor", 0);
        INSTALLED.put("electricCompressor", 0);
    }

    /**
     * Reads only the three rocket keys from the snapshot's "counts" object and ignores any other
     * keys there; the returned map is read-only.
     */
    public static Map<String, Integer> counts() {
        JsonObject counts = load().getAsJsonObject("counts");
        Map<String, Integer> result = new LinkedHashMap<>();
        for (String key : Arrays.asList("rocketT1", "rocketT2", "rocketT3")) {
            result.put(key, counts.get(key).getAsInt());
        }
        return Collections.unmodifiableMap(result);
    }

    public static Map<String, Integer> installedCounts() {
        // Returns a read-only copy, so a later install() does not change a map that a caller
        // already holds.
        return Collections.unmodifiableMap(new LinkedHashMap<>(INSTALLED));
    }

    private static Map<String, Integer> expectedCounts() {
        Map<String, Integer> result = new LinkedHashMap<>();
        result.put("rocketT1", 8);
        result.put("rocketT2", 8);
        result.put("rocketT3", 8);
        return result;
    }

    /**
     * Slot keys are parsed as integers, e.g. "4" becomes slot 4; a key that is not numeric makes
     * Integer.parseInt throw NumberFormatException.
     */
    private static Map<Integer, ItemStack> rocketSlots(JsonObject json) {
        Map<Integer, ItemStack> result = new HashMap<>();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            result.put(Integer.parseInt(entry.getKey()), stack(entry.getValue()));
        }
        return result;
    }

    /**
     * A missing or JSON-null value yields ItemStack.field_190927_a; otherwise "id", "count" and
     * "meta" are required, and the id must resolve in the Forge item registry.
     */
    private static ItemStack stack(JsonElement value) {
        if (value == null || value.isJsonNull()) {
            return ItemStack.field_190927_a;
        }
        JsonObject json = value.getAsJsonObject();
        ResourceLocation id = new ResourceLocation(json.get("id").getAsString());
        Item item = ForgeRegistries.ITEMS.getValue(id);
        require(item != null, "Missing Galacticraft recipe item " + id);
        ItemStack result = new ItemStack(item,
                json.get("count").getAsInt(),
                json.get("meta").getAsInt());
        // Optional "nbt" is a string parsed by JsonToNBT; any parse failure is rethrown with the
        // item id attached.
        if (json.has("nbt")) {
            try {
                result.func_77982_d(JsonToNBT.func_180713_a(json.get("nbt").getAsString()));
            } catch (Exception error) {
                throw new IllegalStateException("Invalid NBT for Galacticraft recipe item "
                        + id, error);
            }
        }
        return result;
    }

    private static JsonObject load() {
        if (data != null) return data;
        try (InputStream stream = CentralGalacticraftRecipeData.class.getClassLoader()
                .getResourceAsStream(RESOURCE)) {
            // This check runs inside the try, so a missing resource reaches the caller as "Unable
            // to load" with the missing-data error as its cause.
            require(stream != null, "Missing bundled Galacticraft recipe data");
            data = new JsonParser().parse(new InputStreamReader(stream,
                    StandardCharsets.UTF_8)).getAsJsonObject();
            return data;
        } catch (Exception error) {
            throw new IllegalStateException("Unable to load Galacticraft recipe data", error);
        }
    }

    private static void require(boolean condition, String message) {
        if (!condition) throw new IllegalStateException(message);
    }

    private CentralGalacticraftRecipeData() {}
}
