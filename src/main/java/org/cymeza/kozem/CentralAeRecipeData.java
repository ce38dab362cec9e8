/*
 * Empties Applied Energistics 2's grinder and inscriber recipe registries, guided by a bundled
 * JSON table that load() parses once with Gson and caches in a static field. The table must
 * declare format 1, zero counts and empty grinder and inscriber arrays, so install() only removes
 * every registered recipe and then checks that both registries are empty. validate() walks the
 * grinder rows and builds each stack from the item registry to surface unknown items or bad NBT.
 * With an empty array, validate() checks nothing. The count accessors pair the declared numbers
 * with live registry sizes so a caller can compare them.
 */
package org.cymeza.kozem;

import appeng.api.AEApi;
import appeng.api.features.IGrinderRecipe;
import appeng.api.features.IGrinderRegistry;
import appeng.api.features.IInscriberRecipe;
import appeng.api.features.IInscriberRegistry;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public final class CentralAeRecipeData {
    /**
     * Looked up through the class loader, so the path is relative to the classpath root and has no
     * leading slash.
     */
    private static final String RESOURCE = "assets/kozem/data/ae-recipes.json";
    /**
     * Set only after load() succeeds; it stays null after a failed load, so the next call reads
     * the resource again.
     */
    private static Root data;

    public static void install() {
        // Loading first means a missing or malformed resource aborts before any recipe is removed.
        load();
        IGrinderRegistry grinder = AEApi.instance().registries().grinder();
        // Iterates a copy so that removeRecipe cannot change the collection the loop is walking,
        // whatever getRecipes returns.
        for (IGrinderRecipe recipe : new ArrayList<>(grinder.getRecipes())) {
            grinder.removeRecipe(recipe);
        }
        IInscriberRegistry inscriber = AEApi.instance().registries().inscriber();
        for (IInscriberRecipe recipe : new ArrayList<>(inscriber.getRecipes())) {
            inscriber.removeRecipe(recipe);
        }
        // Any recipe that survives removal fails the install, and the message reports both sizes,
        // e.g. grinder=1, inscriber=0.
        if (!grinder.getRecipes().isEmpty() || !inscriber.getRecipes().isEmpty()) {
            throw new IllegalStateException("AE2 central install count mismatch: grinder="
                    + grinder.getRecipes().size() + ", inscriber=" + inscriber.getRecipes().size());
        }
    }

    public static void validate() {
        Root root = load();
        // Only grinder rows are checked here; inscriber rows are held as plain Objects and are
        // never inspected.
        for (GrinderRow row : root.grinder) {
            // required(row.input) runs first, so the error messages below can read row.input.id
            // without a null check.
            required(row.input);
            required(row.output);
            optional(row.optional1);
            optional(row.optional2);
            // turns must be at least 1 and each chance must lie within 0 to 1 inclusive; e.g.
            // chance1 1.5 or turns 0 fails.
            if (row.turns <= 0 || row.chance1 < 0f || row.chance1 > 1f
                    || row.chance2 < 0f || row.chance2 > 1f) {
                throw new IllegalStateException(
                        "Invalid centralized AE2 grinder values for " + row.input.id);
            }
            // An optional output and its chance come as a pair: optional1 null with chance1 0.25
            // fails, and so does optional1 set with chance1 0.
            if ((row.optional1 == null) != (row.chance1 == 0f)) {
                throw new IllegalStateException(
                        "AE2 grinder optional-1/chance mismatch for " + row.input.id);
            }
            if ((row.optional2 == null) != (row.chance2 == 0f)) {
                throw new IllegalStateException(
                        "AE2 grinder optional-2/chance mismatch for " + row.input.id);
            }
        }
    }

    /**
     * These are declared counts from the JSON, which load() forces to 0; the installed* methods
     * below read live registry sizes instead.
     */
    public static int grinderCount() { return load().counts.grinder; }
    public static int inscriberCount() { return load().counts.inscriber; }
    public static int installedGrinderCount() {
        return AEApi.instance().registries().grinder().getRecipes().size();
    }
    public static int installedInscriberCount() {
        return AEApi.instance().registries().inscriber().getRecipes().size();
    }

    private static Root load() {
        // Cached after the first successful parse, so later calls neither reread the resource nor
        // recheck the header.
        if (data != null) return data;
        InputStream input = CentralAeRecipeData.class.getClassLoader()
                .getResourceAsStream(RESOURCE);
        if (input == null) throw new IllegalStateException("Missing " + RESOURCE);
        try (InputStreamReader reader = new InputStreamReader(input,
                StandardCharsets.UTF_8)) {
            // Gson fills fields by JSON key, and absent keys leave objects null and numbers 0, so
            // a missing array or counts object is rejected below.
            Root root = new Gson().fromJson(reader, Root.class);
            if (root == null || root.format != 1 || root.counts == null
                    || root.grinder == null || root.inscriber == null
                    || root.counts.grinder != 0 || root.counts.inscriber != 0
                    || root.grinder.length != 0 || root.inscriber.length != 0) {
                throw new IllegalStateException("Invalid centralized AE2 recipe header/counts");
            }
            data = root; return data;
        } catch (Exception error) {
            throw new IllegalStateException("Unable to load centralized AE2 recipes", error);
        }
    }

    private static ItemStack stack(StackRow row) {
        // A null row maps to ItemStack.field_190927_a rather than failing; required() is what
        // rejects null where a stack is mandatory.
        if (row == null) return ItemStack.field_190927_a;
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(row.id));
        if (item == null) {
            throw new IllegalStateException("Missing AE2 recipe item " + row.id);
        }
        // The count is clamped to at least 1: an absent or zero count gives 1, -3 gives 1 and 4
        // stays 4. Meta is 0 when absent.
        ItemStack result = new ItemStack(item, Math.max(1, row.count), row.meta);
        // An absent or empty nbt string leaves the stack without a tag; otherwise it is parsed by
        // JsonToNBT.func_180713_a, and parse errors become an exception naming the item.
        if (row.nbt != null && !row.nbt.isEmpty()) {
            try {
                result.func_77982_d(JsonToNBT.func_180713_a(row.nbt));
            } catch (Exception error) {
                throw new IllegalStateException(
                        "Invalid AE2 recipe NBT for " + row.id, error);
            }
        }
        return result;
    }

    private static void required(StackRow row) {
        // Throws for a null row or when func_190926_b() is true for the built stack; stack()
        // itself throws first for an unknown item id.
        if (row == null || stack(row).func_190926_b()) {
            throw new IllegalStateException("Missing required AE2 recipe stack");
        }
    }

    private static void optional(StackRow row) {
        // Builds the stack only for its errors on unknown items or bad NBT, and discards the
        // result.
        if (row != null) stack(row);
    }

    private static final class Root {
        int format;
        Counts counts;
        GrinderRow[] grinder;
        /**
         * Typed as Object because only the array's length is ever checked.
         */
        Object[] inscriber;
    }

    private static final class Counts {
        int grinder;
        int inscriber;
    }

    private static final class StackRow {
        String id;
        int meta;
        int count;
        String nbt;
    }

    private static final class GrinderRow {
        StackRow input;
        StackRow output;
        StackRow optional1;
        float chance1;
        StackRow optional2;
        float chance2;
        int turns;
    }

    private CentralAeRecipeData() { }
}
