/*
 * Rebuilds Draconic Evolution's fusion recipe list from a bundled JSON table that load() parses
 * once and caches. install() removes every registered recipe, turns each row into a
 * SimpleFusionRecipe or a FusionUpgradeRecipe according to its type string, adds it, and finally
 * counts the registered recipes by class. Ingredients are converted by kind into Item, Block or
 * ItemStack objects before either constructor sees them. validate() is an independent pass that
 * checks the energy, tier, ingredient and upgrade fields without registering anything.
 */
package org.cymeza.kozem;

import com.brandon3055.draconicevolution.api.fusioncrafting.FusionRecipeAPI;
import com.brandon3055.draconicevolution.api.fusioncrafting.IFusionRecipe;
import com.brandon3055.draconicevolution.api.fusioncrafting.SimpleFusionRecipe;
import com.brandon3055.draconicevolution.api.itemupgrade.FusionUpgradeRecipe;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Replaces Draconic Evolution fusion recipes with 5 entries from a bundled JSON table: 3
 * "simple" and 2 "upgrade".
 */
public final class CentralDraconicFusionData {
    /**
     * Resolved through the class loader, relative to the classpath root.
     */
    private static final String RESOURCE = "assets/kozem/data/draconic-fusion.json";
    /**
     * Set only on a successful load; a failed load leaves it null, so the next call retries.
     */
    private static Root data;

    public static void install() {
        Root root = load();
        // Removal comes first so that the final count check sees only the rows added here.
        for (IFusionRecipe recipe : FusionRecipeAPI.getRecipes()) {
            FusionRecipeAPI.removeRecipe(recipe);
        }
        for (Row row : root.recipes) {
            // Ingredients are built before the type is examined, so a bad ingredient fails even on
            // a row whose type is unknown.
            Object[] ingredients = ingredients(row.ingredients);
            IFusionRecipe recipe;
            // Type matching is exact and case-sensitive; "Simple" falls through to the
            // unknown-type exception.
            if ("simple".equals(row.type)) {
                // result and catalyst go through stack(), so a null row becomes
                // ItemStack.field_190927_a instead of failing here; only validate() rejects that.
                recipe = new SimpleFusionRecipe(stack(row.result), stack(row.catalyst),
                        row.energy, row.tier, ingredients);
            } else if ("upgrade".equals(row.type)) {
                // upgrade and upgradeLevel are passed through unchanged; only upgradeKey is built
                // as a stack.
                recipe = new FusionUpgradeRecipe(row.upgrade, stack(row.upgradeKey),
                        row.energy, row.tier, row.upgradeLevel, ingredients);
            } else {
                throw new IllegalStateException(
                        "Unknown centralized fusion recipe type " + row.type);
            }
            FusionRecipeAPI.addRecipe(recipe);
        }
        assertInstalled();
    }

    public static void validate() {
        Root root = load();
        for (Row row : root.recipes) {
            // energy must be at least 1, tier must lie within 0 to 3 inclusive, and ingredients
            // must be non-empty; e.g. tier 4 or energy 0 fails.
            if (row.energy <= 0 || row.tier < 0 || row.tier > 3
                    || row.ingredients == null || row.ingredients.length == 0) {
                invalid("fusion energy/tier/ingredients");
            }
            // Built only to surface unknown ids, bad kinds or bad NBT; the result is discarded.
            ingredients(row.ingredients);
            if ("simple".equals(row.type)) {
                required(row.result); required(row.catalyst);
            } else if ("upgrade".equals(row.type)) {
                required(row.upgradeKey);
                // Upgrade rows need a non-empty upgrade name and a level of at least 1. Their
                // result and catalyst fields are not checked.
                if (row.upgrade == null || row.upgrade.isEmpty() || row.upgradeLevel <= 0) {
                    invalid("fusion upgrade");
                }
            } else {
                invalid("fusion type " + row.type);
            }
        }
    }

    /**
     * This is the declared total. load() requires it to equal simple + upgrade, for example 3 +
     * 2 = 5.
     */
    public static int recipeCount() { return load().count; }
    /**
     * Declared counts from the table; installedCount() below reads the live list size instead.
     */
    public static int simpleCount() { return load().counts.simple; }
    public static int upgradeCount() { return load().counts.upgrade; }
    public static int installedCount() { return FusionRecipeAPI.getRecipes().size(); }

    private static void assertInstalled() {
        List<IFusionRecipe> recipes = FusionRecipeAPI.getRecipes();
        int simple = 0;
        int upgrade = 0;
        // Recipes of neither class add only to the total, so 5 recipes split as 3 simple, 1
        // upgrade and 1 other still fail.
        for (IFusionRecipe recipe : recipes) {
            if (recipe instanceof SimpleFusionRecipe) {
                simple++;
            } else if (recipe instanceof FusionUpgradeRecipe) {
                upgrade++;
            }
        }
        if (recipes.size() != 5 || simple != 3 || upgrade != 2) {
            throw new IllegalStateException(
                    "Fusion central install count mismatch: total="
                            + recipes.size() + ", simple=" + simple
                            + ", upgrade=" + upgrade);
        }
    }

    private static Root load() {
        if (data != null) return data;
        InputStream input = CentralDraconicFusionData.class.getClassLoader()
                .getResourceAsStream(RESOURCE);
        if (input == null) throw new IllegalStateException("Missing " + RESOURCE);
        try (InputStreamReader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
            Root root = new Gson().fromJson(reader, Root.class);
            // The header fixes 5 rows but not their type split; a table of 5 simple rows passes
            // here and fails only in assertInstalled() after install.
            if (root == null || root.format != 1 || root.count != 5
                    || root.counts == null || root.counts.simple != 3
                    || root.counts.upgrade != 2 || root.recipes == null
                    || root.recipes.length != 5) {
                // Thrown inside the try, so it is caught below and rethrown as the cause of the
                // load failure.
                invalid("fusion header/counts");
            }
            data = root; return data;
        } catch (Exception error) {
            throw new IllegalStateException(
                    "Unable to load centralized fusion recipes", error);
        }
    }

    private static Object[] ingredients(IngredientRow[] rows) {
        Object[] result = new Object[rows.length];
        for (int i = 0; i < rows.length; i++) {
            IngredientRow row = rows[i];
            // The id is parsed for every kind. For the item and block kinds, meta, count and nbt
            // are ignored and the registry object itself is stored.
            ResourceLocation id = new ResourceLocation(row.id);
            if ("item".equals(row.kind)) {
                Item item = ForgeRegistries.ITEMS.getValue(id);
                if (item == null) {
                    throw new IllegalStateException(
                            "Missing fusion ingredient item " + id);
                }
                result[i] = item;
            } else if ("block".equals(row.kind)) {
                Block block = ForgeRegistries.BLOCKS.getValue(id);
                if (block == null) {
                    throw new IllegalStateException(
                            "Missing fusion ingredient block " + id);
                }
                result[i] = block;
            } else if ("stack".equals(row.kind)) {
                // IngredientRow extends StackRow, so the row goes straight to stack() and its
                // meta, count and nbt apply.
                result[i] = stack(row);
            } else {
                // Any other kind, including "Item" with a capital letter, throws here.
                invalid("fusion ingredient kind " + row.kind);
            }
        }
        return result;
    }

    private static ItemStack stack(StackRow row) {
        // A null row maps to ItemStack.field_190927_a instead of failing.
        if (row == null) return ItemStack.field_190927_a;
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(row.id));
        if (item == null) {
            throw new IllegalStateException("Missing fusion stack " + row.id);
        }
        // Clamped to at least 1, so an absent count gives 1, and meta is 0 when absent.
        ItemStack result = new ItemStack(item, Math.max(1, row.count), row.meta);
        if (row.nbt != null && !row.nbt.isEmpty()) {
            try {
                result.func_77982_d(JsonToNBT.func_180713_a(row.nbt));
            } catch (Exception error) {
                throw new IllegalStateException("Invalid fusion NBT for " + row.id, error);
            }
        }
        return result;
    }

    private static void required(StackRow row) {
        // A null row reaches stack() as ItemStack.field_190927_a, and the func_190926_b() check
        // decides whether it fails.
        if (stack(row).func_190926_b()) invalid("required fusion stack");
    }

    private static void invalid(String message) {
        throw new IllegalStateException("Invalid centralized " + message);
    }

    private static final class Root {
        int format;
        int count;
        Counts counts;
        Row[] recipes;
    }

    private static final class Counts {
        int simple;
        int upgrade;
    }

    /**
     * Left non-final so that IngredientRow can extend it and reuse stack().
     */
    private static class StackRow {
        String id;
        int meta;
        int count;
        String nbt;
    }

    /**
     * kind selects item, block or stack handling in ingredients().
     */
    private static final class IngredientRow extends StackRow { String kind; }

    private static final class Row {
        String type;
        StackRow result;
        StackRow catalyst;
        /**
         * Must be at least 1 according to validate(); passed unchanged to both recipe
         * constructors.
         */
        long energy;
        /**
         * validate() restricts the tier to the range 0 to 3 inclusive.
         */
        int tier;
        IngredientRow[] ingredients;
        String upgrade;
        int upgradeLevel;
        StackRow upgradeKey;
    }

    private CentralDraconicFusionData() { }
}
