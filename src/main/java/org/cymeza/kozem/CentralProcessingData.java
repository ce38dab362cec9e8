/*
 * Reads one bundled JSON resource into a cached Root and uses it to replace the furnace and
 * brewing registries. install empties the two furnace maps and the brewing registry's one static
 * list through reflection, then adds every furnace row, a single FilteredVanillaBrewing that
 * blocks the listed vanilla pairs, and one ExactBrewing per addition. Rows become stacks through
 * uncheckedStack, which looks the id up in the Forge item registry and applies count, meta and
 * optional NBT; stack adds a hard failure for unknown ids. validate replays every row through the
 * same matching code and throws on the first mismatch, and the index-based query methods let other
 * code probe single rows.
 */
package org.cymeza.kozem;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.init.Items;
import net.minecraft.init.PotionTypes;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.potion.PotionUtils;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.brewing.AbstractBrewingRecipe;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.common.brewing.VanillaBrewingRecipe;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** Loads furnace and brewing recipes from one JSON payload. */
public final class CentralProcessingData {
    /**
     * Resolved through the class loader, so the path is relative to the classpath root and has no
     * leading slash.
     */
    private static final String RESOURCE = "assets/kozem/data/processing-recipes.json";
    /**
     * Stays null until a load passes every check; all public methods reach the data through load,
     * so after one success the file is not read again.
     */
    private static Root data;

    public static void install() {
        Root root = load();
        // Clearing before adding makes install a replacement rather than a merge, so a second call
        // re-creates the same set instead of doubling it.
        clearFurnace();
        FurnaceRecipes furnace = FurnaceRecipes.func_77602_a();
        for (FurnaceRow row : root.furnace) {
            // stack throws on an unknown id, so a bad row aborts here after the maps were already
            // cleared, leaving only the earlier rows registered.
            furnace.func_151394_a(stack(row.input), stack(row.output), row.experience);
        }

        clearBrewing();
        // Only pairs listed in removedVanilla are blocked; every other input and ingredient pair
        // falls through to VanillaBrewingRecipe.getOutput.
        BrewingRecipeRegistry.addRecipe(new FilteredVanillaBrewing(root.brewing.removedVanilla));
        for (BrewingRow row : root.brewing.additions) {
            // Each ExactBrewing matches by id, meta and NBT through matches rather than by plain
            // stack equality.
            BrewingRecipeRegistry.addRecipe(new ExactBrewing(row));
        }
    }

    /**
     * Each count goes through load, so it throws on an invalid file; after a successful load the
     * checks there fix the results at 3, 2 and 2.
     */
    public static int furnaceCount() {
        return load().furnace.length;
    }

    public static int brewingAdditionCount() {
        return load().brewing.additions.length;
    }

    public static int brewingRemovalCount() {
        return load().brewing.removedVanilla.length;
    }

    public static void validate() {
        Root root = load();
        for (int i = 0; i < root.furnace.length; i++) {
            FurnaceRow row = root.furnace[i];
            // Runs the row's own input through furnaceResult, which reads the JSON row, not
            // FurnaceRecipes, so this checks that each row's stacks resolve and match themselves.
            ItemStack actual = furnaceResult(i, stack(row.input));
            if (!ItemStack.func_77989_b(actual, stack(row.output))) {
                throw new IllegalStateException("Furnace data failed at index " + i);
            }
        }
        for (int i = 0; i < root.brewing.additions.length; i++) {
            BrewingRow row = root.brewing.additions[i];
            ItemStack actual = brewingResult(i, stack(row.input), stack(row.ingredient));
            if (!ItemStack.func_77989_b(actual, stack(row.output))) {
                throw new IllegalStateException("Brewing data failed at index " + i);
            }
        }

        // A fresh filter built from the same array tests the filtering logic against the data
        // without depending on what install registered.
        FilteredVanillaBrewing vanilla = new FilteredVanillaBrewing(root.brewing.removedVanilla);
        for (int i = 0; i < root.brewing.removedVanilla.length; i++) {
            BrewingPair row = root.brewing.removedVanilla[i];
            if (!vanilla.getOutput(stack(row.input), stack(row.ingredient)).func_190926_b()) {
                throw new IllegalStateException("Removed vanilla brew remains active at index " + i);
            }
        }
        // Control case: the stack named water plus the second item must not be a removed pair and
        // must still come back from super.getOutput as field_185233_e, showing the filter passes
        // unlisted pairs through.
        ItemStack water = PotionUtils.func_185188_a(new ItemStack(Items.field_151068_bn), PotionTypes.field_185230_b);
        ItemStack awkward = vanilla.getOutput(water, new ItemStack(Items.field_151075_bm));
        if (awkward.func_190926_b() || PotionUtils.func_185191_c(awkward) != PotionTypes.field_185233_e) {
            throw new IllegalStateException("Filtered vanilla brewing no longer delegates unremoved recipes");
        }
    }

    /**
     * Valid indexes are 0 to 2; anything else throws ArrayIndexOutOfBoundsException. A miss
     * returns field_190927_a, and a hit builds a new output stack on every call.
     */
    public static ItemStack furnaceResult(int index, ItemStack input) {
        FurnaceRow row = load().furnace[index];
        return matches(row.input, input) ? uncheckedStack(row.output) : ItemStack.field_190927_a;
    }

    public static ItemStack brewingResult(int index, ItemStack input, ItemStack ingredient) {
        // Builds a throwaway ExactBrewing per call, so the three row stacks are resolved again
        // each time; valid indexes are 0 and 1.
        return new ExactBrewing(load().brewing.additions[index]).getOutput(input, ingredient);
    }

    public static boolean isRemovedVanillaBrew(int index, ItemStack input, ItemStack ingredient) {
        BrewingPair row = load().brewing.removedVanilla[index];
        // Uses the same two-part test as FilteredVanillaBrewing.getOutput, so a true result here
        // means the filter would block that pair.
        return matches(row.input, input) && matches(row.ingredient, ingredient);
    }

    /**
     * Row counts are fixed at 3 furnace, 2 additions and 2 removals. Any other count, a format
     * other than 1, or a missing section rejects the whole file. The header exception is caught
     * below and rewrapped. A failed load leaves data null, so the next call reads the file again.
     */
    private static Root load() {
        if (data != null) return data;
        InputStream stream = CentralProcessingData.class.getClassLoader().getResourceAsStream(RESOURCE);
        if (stream == null) throw new IllegalStateException("Missing " + RESOURCE);
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            Root root = new Gson().fromJson(reader, Root.class);
            if (root == null || root.format != 1 || root.counts == null || root.furnace == null
                    || root.brewing == null || root.furnace.length != 3
                    || root.brewing.additions.length != 2 || root.brewing.removedVanilla.length != 2) {
                throw new IllegalStateException("Invalid centralized processing data");
            }
            return data = root;
        } catch (Exception e) {
            throw new IllegalStateException("Unable to load centralized processing data", e);
        }
    }

    private static void clearFurnace() {
        FurnaceRecipes furnace = FurnaceRecipes.func_77602_a();
        Map<ItemStack, ItemStack> smelting = furnace.func_77599_b();
        List<Map<?, ?>> auxiliary = furnaceAuxiliaryMaps(furnace, smelting);
        // The count is checked before anything is cleared, so a layout with zero or several other
        // map fields fails without emptying either map.
        if (auxiliary.size() != 1) {
            throw new IllegalStateException("Expected one auxiliary furnace map, found " + auxiliary.size());
        }
        smelting.clear();
        auxiliary.get(0).clear();
    }

    public static int furnaceAuxiliaryMapCount() {
        FurnaceRecipes furnace = FurnaceRecipes.func_77602_a();
        return furnaceAuxiliaryMaps(furnace, furnace.func_77599_b()).size();
    }

    public static int brewingBackingListCount() {
        return brewingBackingLists().size();
    }

    private static void clearBrewing() {
        List<List<?>> backing = brewingBackingLists();
        // Same guard as the furnace: nothing is cleared unless exactly one static List field holds
        // a list.
        if (backing.size() != 1) {
            throw new IllegalStateException("Expected one mutable brewing backing list, found " + backing.size());
        }
        backing.get(0).clear();
    }

    @SuppressWarnings("unchecked")
    private static List<List<?>> brewingBackingLists() {
        List<List<?>> result = new ArrayList<List<?>>();
        try {
            for (Field field : BrewingRecipeRegistry.class.getDeclaredFields()) {
                // Only static fields whose declared type is a List are read; a null value fails
                // the instanceof test and is skipped.
                if (Modifier.isStatic(field.getModifiers()) && List.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    Object value = field.get(null);
                    if (value instanceof List) result.add((List<?>) value);
                }
            }
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to inspect brewing registry", e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Map<?, ?>> furnaceAuxiliaryMaps(FurnaceRecipes furnace, Map<?, ?> smelting) {
        List<Map<?, ?>> result = new ArrayList<Map<?, ?>>();
        try {
            for (Field field : FurnaceRecipes.class.getDeclaredFields()) {
                // Only instance Map fields are read, and the identity test below drops the map
                // returned by func_77599_b so only the other map is counted.
                if (!Modifier.isStatic(field.getModifiers()) && Map.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    Object value = field.get(furnace);
                    if (value instanceof Map && value != smelting) result.add((Map<?, ?>) value);
                }
            }
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Unable to inspect furnace registries", e);
        }
    }

    private static ItemStack stack(StackRow row) {
        ItemStack result = uncheckedStack(row);
        // install and validate use this strict form; the query paths use uncheckedStack so an
        // unknown item yields field_190927_a instead of an exception.
        if (result.func_190926_b()) throw new IllegalStateException("Missing processing item " + row.id);
        return result;
    }

    private static ItemStack uncheckedStack(StackRow row) {
        try {
            Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(row.id));
            if (item == null) return ItemStack.field_190927_a;
            // A count below 1, including 0 when the JSON omits it, becomes 1: count 0 gives 1 and
            // count 4 gives 4. meta is passed through unchanged.
            ItemStack result = new ItemStack(item, Math.max(1, row.count), row.meta);
            // An empty or absent nbt string leaves the stack untagged; a parse failure is caught
            // below and rewrapped with the row's id.
            if (row.nbt != null && !row.nbt.isEmpty()) result.func_77982_d(JsonToNBT.func_180713_a(row.nbt));
            return result;
        } catch (Exception e) {
            throw new IllegalStateException("Invalid processing stack " + row.id, e);
        }
    }

    private static boolean matches(StackRow expected, ItemStack actual) {
        // The raw id string is compared with the full registry name, so a row must spell out
        // namespace:path to match, even though the registry lookup above would also accept a bare
        // path such as stone for minecraft:stone.
        if (actual == null || actual.func_190926_b() || actual.func_77973_b().getRegistryName() == null
                || !expected.id.equals(actual.func_77973_b().getRegistryName().toString())) return false;
        // A row meta of 32767 skips the meta comparison; any other value must equal the actual
        // stack's func_77960_j.
        if (expected.meta != 32767 && expected.meta != actual.func_77960_j()) return false;
        // The template carries the row's parsed NBT, so the final func_77970_a comparison includes
        // the JSON tag; count plays no part in the earlier steps.
        ItemStack template = uncheckedStack(expected);
        return ItemStack.func_77970_a(template, actual);
    }

    private static final class ExactBrewing extends AbstractBrewingRecipe<ItemStack> {
        private final BrewingRow row;

        private ExactBrewing(BrewingRow row) {
            // uncheckedStack keeps construction from throwing on unknown ids; such a row simply
            // never matches, so brewingResult returns field_190927_a.
            super(uncheckedStack(row.input), uncheckedStack(row.ingredient), uncheckedStack(row.output));
            this.row = row;
        }

        @Override
        public boolean isInput(ItemStack input) {
            return matches(row.input, input);
        }

        @Override
        public boolean isIngredient(ItemStack ingredient) {
            return matches(row.ingredient, ingredient);
        }

        @Override
        public ItemStack getOutput(ItemStack input, ItemStack ingredient) {
            // All three hooks read the JSON row, so the stacks passed to the super constructor are
            // never consulted here.
            return isInput(input) && isIngredient(ingredient) ? uncheckedStack(row.output)
                    : ItemStack.field_190927_a;
        }
    }

    private static final class FilteredVanillaBrewing extends VanillaBrewingRecipe {
        private final BrewingPair[] removed;

        private FilteredVanillaBrewing(BrewingPair[] removed) {
            this.removed = removed;
        }

        @Override
        public ItemStack getOutput(ItemStack input, ItemStack ingredient) {
            // Linear scan over the removed pairs; an empty array lets every pair reach the vanilla
            // logic.
            for (BrewingPair row : removed) {
                if (matches(row.input, input) && matches(row.ingredient, ingredient)) {
                    return ItemStack.field_190927_a;
                }
            }
            return super.getOutput(input, ingredient);
        }
    }

    /**
     * Gson fills these fields by name, and a missing key leaves 0 or null; counts has to be
     * present for load to accept the file, but its numbers are never compared.
     */
    private static final class Root {
        int format;
        Counts counts;
        FurnaceRow[] furnace;
        BrewingData brewing;
    }

    private static final class Counts {
        int furnace;
        int brewingAdditions;
        int brewingRemoved;
    }

    private static final class FurnaceRow {
        StackRow input;
        StackRow output;
        float experience;
    }

    private static final class BrewingData {
        BrewingRow[] additions;
        BrewingPair[] removedVanilla;
    }

    private static final class BrewingRow {
        StackRow input;
        StackRow ingredient;
        StackRow output;
    }

    private static final class BrewingPair {
        StackRow input;
        StackRow ingredient;
    }

    /**
     * Omitted meta becomes 0 and omitted count becomes 0, which uncheckedStack raises to 1.
     */
    private static final class StackRow {
        String id;
        int meta;
        int count;
        String nbt;
    }

    private CentralProcessingData() {
    }
}
