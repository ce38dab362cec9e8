/*
 * Loads a bundled JSON recipe table once, caches it, and rebuilds Blood Magic's recipe registrar
 * from it. install() clears the registrar, adds one altar recipe per altar row and one tartaric
 * forge recipe per forge row, then compares live registry sizes with the same fixed numbers that
 * load() enforces on the table. validate() is a separate pass that builds every stack and
 * ingredient and checks tier names and numeric ranges. install() does not call validate(), so
 * those range checks apply only when a caller runs it.
 */
package org.cymeza.kozem;

import WayofTime.bloodmagic.altar.AltarTier;
import WayofTime.bloodmagic.api.impl.BloodMagicAPI;
import WayofTime.bloodmagic.api.impl.BloodMagicRecipeRegistrar;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Replaces Blood Magic's recipe registrar contents with 3 altar and 2 tartaric forge recipes from
 * a bundled JSON table. The alchemy table, alchemy array and sacrifice craft registries must end
 * up empty.
 */
public final class CentralBloodMagicRecipeData {
    /**
     * Resolved through the class loader, so the path is relative to the classpath root.
     */
    private static final String RESOURCE =
            "assets/kozem/data/bloodmagic-recipes.json";
    /**
     * Set only after a successful load; it stays null after a failure, so the next call retries
     * reading the resource.
     */
    private static Root data;

    public static void install() {
        Root root = load();
        BloodMagicRecipeRegistrar registrar = registrar();
        // Clearing before adding is what lets assertInstalled() demand exact sizes; without it,
        // earlier recipes would inflate the counts.
        registrar.clearRecipes();
        // AltarTier.valueOf needs an exact enum constant name and throws IllegalArgumentException
        // otherwise. The ordinal, not the name, is passed on, so the first constant gives tier 0.
        for (AltarRow row : root.altar) {
            registrar.addBloodAltar(ingredient(row.input), stack(row.output),
                    AltarTier.valueOf(row.tier).ordinal(),
                    row.syphon, row.consumeRate, row.drainRate);
        }
        for (ForgeRow row : root.tartaricForge) {
            // Each inner StackRow array becomes one Ingredient, so a forge row with inputs [[a,
            // b], [c]] yields two Ingredients, the first built from a and b.
            Ingredient[] inputs = new Ingredient[row.inputs.length];
            for (int i = 0; i < inputs.length; i++) inputs[i] = ingredient(row.inputs[i]);
            registrar.addTartaricForge(stack(row.output), row.minimumSouls,
                    row.soulDrain, inputs);
        }
        // Fails the whole install if the live sizes differ from the expected ones after the rows
        // are added.
        assertInstalled();
    }

    public static void validate() {
        Root root = load();
        for (AltarRow row : root.altar) {
            // Stacks and ingredients are built here only to surface unknown items or bad NBT. A
            // bad tier name fails with IllegalArgumentException rather than IllegalStateException.
            ingredient(row.input); required(row.output);
            AltarTier.valueOf(row.tier);
            // Zero is accepted for each of these three values; only negatives fail.
            nonnegative(row.syphon, "altar syphon");
            nonnegative(row.consumeRate, "altar consume rate");
            nonnegative(row.drainRate, "altar drain rate");
        }
        for (ForgeRow row : root.tartaricForge) {
            // invalid() always throws, so a null or empty inputs array never reaches the loop
            // below.
            if (row.inputs == null || row.inputs.length == 0) {
                invalid("empty tartaric input");
            }
            for (StackRow[] input : row.inputs) ingredient(input);
            required(row.output);
            // Zero souls or zero drain pass; only negative values fail.
            if (row.minimumSouls < 0 || row.soulDrain < 0) {
                invalid("negative tartaric soul value");
            }
        }
    }

    public static int altarCount() { return load().counts.altar; }
    public static int tartaricForgeCount() { return load().counts.tartaricForge; }
    /**
     * Sums the declared counts for the three registries the table leaves empty; load() forces each
     * to 0, so this returns 0 whenever load() succeeds.
     */
    public static int unusedRegistryCount() {
        Counts counts = load().counts;
        return counts.alchemyTable + counts.alchemyArray + counts.sacrificeCraft;
    }
    public static int installedAltarCount() {
        return registrar().getAltarRecipes().size();
    }
    public static int installedTartaricForgeCount() {
        return registrar().getTartaricForgeRecipes().size();
    }
    /**
     * The live counterpart of unusedRegistryCount(); after a successful install() it is 0.
     */
    public static int installedUnusedRegistryCount() {
        BloodMagicRecipeRegistrar registrar = registrar();
        return registrar.getAlchemyRecipes().size()
                + registrar.getAlchemyArrayRecipes().size()
                + registrar.getSacrificeCraftRecipes().size();
    }

    private static void assertInstalled() {
        // The expected 3, 2 and 0 repeat what load() requires of the table, so this fails if
        // clearRecipes() leaves anything in the three unused lists or if the added totals differ.
        if (installedAltarCount() != 3 || installedTartaricForgeCount() != 2
                || installedUnusedRegistryCount() != 0) {
            throw new IllegalStateException(
                    "Blood Magic central install count mismatch: altar="
                            + installedAltarCount() + ", tartaric="
                            + installedTartaricForgeCount() + ", unused="
                            + installedUnusedRegistryCount());
        }
    }

    private static BloodMagicRecipeRegistrar registrar() {
        // instanceof is false for null, so a missing registrar is rejected here as well.
        if (!(BloodMagicAPI.INSTANCE.getRecipeRegistrar()
                instanceof BloodMagicRecipeRegistrar)) {
            throw new IllegalStateException("Unsupported Blood Magic recipe registrar");
        }
        return BloodMagicAPI.INSTANCE.getRecipeRegistrar();
    }

    private static Root load() {
        // Returns the cached table without rereading or rechecking it.
        if (data != null) return data;
        InputStream input = CentralBloodMagicRecipeData.class.getClassLoader()
                .getResourceAsStream(RESOURCE);
        if (input == null) throw new IllegalStateException("Missing " + RESOURCE);
        try (InputStreamReader reader = new InputStreamReader(input, StandardCharsets.UTF_8)) {
            Root root = new Gson().fromJson(reader, Root.class);
            // Besides format 1, the three unused arrays must exist, although only their declared
            // counts are checked. The altar and forge arrays must hold exactly 3 and 2 rows.
            if (root == null || root.format != 1 || root.counts == null
                    || root.altar == null || root.tartaricForge == null
                    || root.alchemyTable == null || root.alchemyArray == null
                    || root.sacrificeCraft == null
                    || root.counts.altar != 3 || root.counts.tartaricForge != 2
                    || root.counts.alchemyTable != 0
                    || root.counts.alchemyArray != 0
                    || root.counts.sacrificeCraft != 0 || root.altar.length != 3
                    || root.tartaricForge.length != 2) {
                // invalid() throws inside the try, so this failure is caught below and rethrown
                // wrapped.
                invalid("Blood Magic recipe header/counts");
            }
            data = root; return data;
        } catch (Exception error) {
            throw new IllegalStateException(
                    "Unable to load centralized Blood Magic recipes", error);
        }
    }

    private static Ingredient ingredient(StackRow[] rows) {
        // A null or empty array fails at once. Null entries inside it become
        // ItemStack.field_190927_a through stack() and are kept in their place.
        if (rows == null || rows.length == 0) invalid("Blood Magic ingredient");
        ItemStack[] stacks = new ItemStack[rows.length];
        for (int i = 0; i < rows.length; i++) stacks[i] = stack(rows[i]);
        return Ingredient.func_193369_a(stacks);
    }

    private static ItemStack stack(StackRow row) {
        // A null row maps to ItemStack.field_190927_a; whether that is acceptable is left to the
        // caller.
        if (row == null) return ItemStack.field_190927_a;
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(row.id));
        if (item == null) {
            throw new IllegalStateException(
                    "Missing Blood Magic recipe item " + row.id);
        }
        // Clamped to at least 1, so an absent count gives 1, and meta is 0 when absent.
        ItemStack result = new ItemStack(item, Math.max(1, row.count), row.meta);
        // Parses a non-empty nbt string onto the stack; a parse error becomes an exception naming
        // the item.
        if (row.nbt != null && !row.nbt.isEmpty()) {
            try {
                result.func_77982_d(JsonToNBT.func_180713_a(row.nbt));
            } catch (Exception error) {
                throw new IllegalStateException(
                        "Invalid Blood Magic recipe NBT for " + row.id, error);
            }
        }
        return result;
    }

    private static void required(StackRow row) {
        // There is no explicit null test here: a null row reaches stack(), which returns
        // ItemStack.field_190927_a, and the func_190926_b() check decides whether that fails.
        if (stack(row).func_190926_b()) invalid("required Blood Magic stack");
    }

    private static void nonnegative(int value, String name) {
        if (value < 0) invalid(name);
    }

    private static void invalid(String what) {
        // Always throws, prefixing the message; e.g. invalid("altar syphon") throws "Invalid
        // centralized altar syphon".
        throw new IllegalStateException("Invalid centralized " + what);
    }

    private static final class Root {
        int format;
        Counts counts;
        AltarRow[] altar;
        ForgeRow[] tartaricForge;
        /**
         * These three arrays must be present for load() to succeed, but their contents are never
         * read.
         */
        Object[] alchemyTable;
        Object[] alchemyArray;
        Object[] sacrificeCraft;
    }

    private static final class Counts {
        int altar;
        int tartaricForge;
        int alchemyTable;
        int alchemyArray;
        int sacrificeCraft;
    }

    private static final class StackRow {
        String id;
        int meta;
        int count;
        String nbt;
    }

    private static final class AltarRow {
        /**
         * Alternatives for the single altar input, combined by ingredient() into one Ingredient.
         */
        StackRow[] input;
        StackRow output;
        /**
         * Must name an AltarTier constant exactly.
         */
        String tier;
        int syphon;
        int consumeRate;
        int drainRate;
    }

    private static final class ForgeRow {
        /**
         * One inner array per forge input slot, each combined into one Ingredient.
         */
        StackRow[][] inputs;
        StackRow output;
        /**
         * Doubles passed straight to addTartaricForge; validate() only rejects negatives.
         */
        double minimumSouls;
        double soulDrain;
    }

    private CentralBloodMagicRecipeData() { }
}
