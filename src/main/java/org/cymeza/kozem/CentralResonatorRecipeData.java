/*
 * Loads resonator-recipes.json once into a cached Root and uses it to replace
 * TileResonator.resonatorRecipes. install clears that list and refills it through
 * TileResonator.registerCentral with one ResonatorRecipe per row, then checks the resulting size.
 * load accepts only format 1 with a header count of 2 and exactly two rows, and validate and the
 * count methods read the same cache.
 */
package org.cymeza.kozem;

import com.google.gson.Gson;
import com.rwtema.extrautils2.crafting.ResonatorRecipe;
import com.rwtema.extrautils2.tile.TileResonator;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Replaces the Extra Utilities 2 Resonator recipes with the ones from a JSON payload.
 */
public final class CentralResonatorRecipeData {
    private static final String RESOURCE = "assets/kozem/data/resonator-recipes.json";
    private static Root data;

    public static void install() {
        Root root = load();
        // Clearing first makes install a replacement, so calling it again still leaves two entries
        // rather than four.
        TileResonator.resonatorRecipes.clear();
        for (Row row : root.recipes) {
            TileResonator.registerCentral(new ResonatorRecipe(stack(row.input),
                    stack(row.output), row.energy, row.addOwnerTag));
        }
        // Checked after registration, so if registerCentral does not add exactly one entry per
        // row, this throws with the list already changed.
        if (TileResonator.resonatorRecipes.size() != 2) {
            throw new IllegalStateException("Resonator central install count mismatch");
        }
    }

    public static void validate() {
        for (Row row : load().recipes) {
            // stack returns an empty stack only for a null row, so this catches a missing input or
            // output object; unknown ids already threw inside stack, and energy must be at least
            // 1.
            if (stack(row.input).func_190926_b() || stack(row.output).func_190926_b()
                    || row.energy <= 0) {
                throw new IllegalStateException("Invalid centralized Resonator recipe");
            }
        }
    }

    public static int recipeCount() {
        // Returns the header value, which load forces to 2, not the length of the recipes array.
        return load().count;
    }

    public static int installedCount() {
        // Reads the live list, so it can differ from recipeCount if anything changed the list
        // after install.
        return TileResonator.resonatorRecipes.size();
    }

    private static Root load() {
        if (data != null) return data;
        InputStream stream = CentralResonatorRecipeData.class.getClassLoader()
                .getResourceAsStream(RESOURCE);
        if (stream == null) throw new IllegalStateException("Missing " + RESOURCE);
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            Root root = new Gson().fromJson(reader, Root.class);
            // Any failed check, or any exception from Gson, is rewrapped below and leaves data
            // null, so the next call reads the resource again.
            if (root == null || root.format != 1 || root.count != 2 || root.recipes == null
                    || root.recipes.length != 2) {
                throw new IllegalStateException("Invalid centralized Resonator recipe header/count");
            }
            return data = root;
        } catch (Exception e) {
            throw new IllegalStateException("Unable to load centralized Resonator recipes", e);
        }
    }

    private static ItemStack stack(StackRow row) {
        // A null row gives an empty stack instead of an exception, unlike an unknown id, which
        // throws.
        if (row == null) return ItemStack.field_190927_a;
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(row.id));
        if (item == null) throw new IllegalStateException("Missing Resonator recipe item " + row.id);
        // A count below 1, including an omitted one, becomes 1: count 0 gives 1 and count 3 gives
        // 3.
        ItemStack result = new ItemStack(item, Math.max(1, row.count), row.meta);
        if (row.nbt != null && !row.nbt.isEmpty()) {
            try {
                result.func_77982_d(JsonToNBT.func_180713_a(row.nbt));
            } catch (Exception e) {
                throw new IllegalStateException("Invalid Resonator recipe NBT for " + row.id, e);
            }
        }
        return result;
    }

    private static final class Root {
        int format;
        int count;
        Row[] recipes;
    }

    private static final class Row {
        StackRow input;
        StackRow output;
        int energy;
        /**
         * Passed straight to the ResonatorRecipe constructor; false when the JSON omits it.
         */
        boolean addOwnerTag;
    }

    private static final class StackRow {
        String id;
        int meta;
        int count;
        String nbt;
    }

    private CentralResonatorRecipeData() {
    }
}
