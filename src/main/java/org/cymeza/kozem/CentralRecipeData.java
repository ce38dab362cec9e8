/*
 * Reads a bundled JSON resource with Gson, checks it, and turns each row into a shaped or
 * shapeless recipe; when a row names a state policy, it becomes a stateful subclass that carries
 * NBT from matching grid items into the output. load checks the format, the fixed recipe count,
 * every referenced item id and the declared stateful count before building anything, then sorts
 * the recipes. When a stateful recipe is crafted, its match check calls validState and its output
 * call goes to statefulResult. Both gather the grid stacks whose registry name equals the row's
 * copyNbtFrom. The merge helpers copy, overlay or sum NBT, energy, cell contents and fluids, and
 * return an empty stack whenever the inputs cannot be combined.
 */
package org.cymeza.kozem;

import appeng.api.recipes.IStatefulCraftingRecipe;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.annotation.Nullable;

import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.item.crafting.ShapedRecipes;
import net.minecraft.item.crafting.ShapelessRecipes;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTBase;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.nbt.NBTTagList;
import net.minecraft.nbt.NBTUtil;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.ItemStackHandler;

/**
 * Loads the centralized recipe data. Ingredients are stored by item,
 * damage/wildcard, and explicit NBT mode.
 */
public final class CentralRecipeData {
    /**
     * Looked up through the class loader, so the file must be on the classpath at exactly this
     * path.
     */
    private static final String RESOURCE = "assets/kozem/data/crafting-recipes.json";

    /**
     * Works in four passes: parse, check that every item id exists, build recipes while counting
     * stateful rows, then sort. Any failure inside the try, including Gson or NBT parse errors and
     * the checks below, is rethrown as an IllegalStateException wrapping the cause, so callers see
     * one exception type.
     */
    public static List<IRecipe> load() {
        InputStream stream = CentralRecipeData.class.getClassLoader().getResourceAsStream(RESOURCE);
        if (stream == null) {
            throw new IllegalStateException("Missing centralized recipe data " + RESOURCE);
        }

        // Closing the reader through try-with-resources also closes the resource stream.
        try (InputStreamReader reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            Root root = new Gson().fromJson(reader, Root.class);
            // Only format 1 is accepted; an empty resource makes Gson return null, which is
            // rejected here.
            if (root == null || root.format != 1 || root.recipes == null) {
                throw new IllegalStateException("Unsupported centralized recipe data");
            }
            // The data must hold exactly 12 recipes; any other count stops loading, so adding or
            // removing a row in the JSON means changing this number and the message together.
            if (root.recipes.length != 12) {
                throw new IllegalStateException(
                        "Expected 12 reachable imported recipes after Ender IO cleanup, found "
                        + root.recipes.length);
            }

            // Ids are gathered across all rows before failing, so one error lists every problem;
            // the TreeSet keeps the list sorted and free of duplicates. Only outputs and
            // ingredient match stacks are checked.
            Set<String> missingItems = new TreeSet<String>();
            for (Recipe row : root.recipes) {
                collectMissing(row.output, missingItems);
                if (row.ingredients != null) {
                    for (IngredientRow ingredientRow : row.ingredients) {
                        if (ingredientRow != null && ingredientRow.matches != null) {
                            for (StackRow match : ingredientRow.matches) {
                                collectMissing(match, missingItems);
                            }
                        }
                    }
                }
            }
            if (!missingItems.isEmpty()) {
                throw new IllegalStateException("Missing centralized recipe items " + missingItems);
            }

            List<IRecipe> result = new ArrayList<IRecipe>(root.recipes.length);
            int statefulRecipes = 0;
            for (Recipe row : root.recipes) {
                result.add(create(row));
                if (row.statePolicy != null) {
                    statefulRecipes++;
                }
            }
            // The declared stateful count must equal the number of rows with a statePolicy; a
            // missing counts object fails even when no row is stateful.
            if (root.counts == null || root.counts.stateful != statefulRecipes) {
                throw new IllegalStateException(
                        "Stateful recipe count does not match data: " + statefulRecipes);
            }

            /*
             * Recipes with fewer ingredient alternatives come first; ties are
             * broken by registry name so the order is deterministic.
             */
            result.sort(Comparator
                    .comparingInt(CentralRecipeData::specificity)
                    .thenComparing(recipe -> recipe.getRegistryName().toString()));
            return result;
        } catch (Exception error) {
            throw new IllegalStateException("Unable to load centralized recipes", error);
        }
    }

    /**
     * Sums the number of matching stacks across all non-empty ingredients, and empty grid cells
     * add nothing. Example: a 2x2 recipe with one ingredient of two stacks, one of one stack and
     * two empty cells scores 3, so it sorts ahead of a recipe scoring 4.
     */
    private static int specificity(IRecipe recipe) {
        int alternatives = 0;
        for (Ingredient ingredient : recipe.func_192400_c()) {
            if (ingredient != Ingredient.field_193370_a) {
                alternatives += ingredient.func_193365_a().length;
            }
        }
        return alternatives;
    }

    /**
     * Null ingredient entries in the JSON become the shared empty Ingredient, so shaped grids keep
     * their cell positions. The id must be in the kozem namespace and also becomes the registry
     * name.
     */
    private static IRecipe create(Recipe row) throws Exception {
        if (row.id == null || !row.id.startsWith("kozem:")) {
            throw new IllegalStateException("Invalid centralized recipe id " + row.id);
        }

        ItemStack output = stack(row.output);
        NonNullList<Ingredient> ingredients = NonNullList.func_191196_a();
        for (IngredientRow ingredient : row.ingredients) {
            ingredients.add(ingredient == null ? Ingredient.field_193370_a : ingredient(ingredient));
        }

        IRecipe recipe;
        if ("shaped".equals(row.type)) {
            // Ingredients are read row by row, so a 3x2 recipe needs exactly 6 entries, empty
            // cells included.
            if (row.width <= 0 || row.height <= 0 || row.width * row.height != ingredients.size()) {
                throw new IllegalStateException("Invalid dimensions for " + row.id);
            }
            recipe = row.statePolicy == null
                    ? new ShapedRecipes("kozem", row.width, row.height, ingredients, output)
                    : new StatefulShapedRecipe(row, ingredients, output);
        } else if ("shapeless".equals(row.type)) {
            // Shapeless rows may not contain null entries, since they have no grid positions to
            // keep.
            if (ingredients.contains(Ingredient.field_193370_a)) {
                throw new IllegalStateException("Empty shapeless ingredient in " + row.id);
            }
            recipe = row.statePolicy == null
                    ? new ShapelessRecipes("kozem", output, ingredients)
                    : new StatefulShapelessRecipe(row, ingredients, output);
        } else {
            throw new IllegalStateException("Unknown recipe type " + row.type + " for " + row.id);
        }

        recipe.setRegistryName(new ResourceLocation(row.id));
        return recipe;
    }

    /**
     * nbtMode selects the matching rule: exact compares whole tags, contains requires only the
     * listed keys, and null or ignore falls back to the plain stack ingredient. Any other value
     * stops loading.
     */
    private static Ingredient ingredient(IngredientRow row) throws Exception {
        if (row.matches == null || row.matches.length == 0) {
            throw new IllegalStateException("Ingredient has no matching stacks");
        }
        ItemStack[] matches = new ItemStack[row.matches.length];
        for (int i = 0; i < matches.length; i++) {
            matches[i] = stack(row.matches[i]);
        }
        if ("exact".equals(row.nbtMode)) {
            return new TaggedIngredient(matches, true);
        }
        if ("contains".equals(row.nbtMode)) {
            return new TaggedIngredient(matches, false);
        }
        if (row.nbtMode != null && !"ignore".equals(row.nbtMode)) {
            throw new IllegalStateException("Unknown ingredient NBT mode " + row.nbtMode);
        }
        return Ingredient.func_193369_a(matches);
    }

    /**
     * A count of zero or less becomes 1, so rows may omit count; meta stays 0 when omitted. A
     * non-empty nbt string is parsed with JsonToNBT and replaces the stack's tag, and a parse
     * error propagates to load.
     */
    private static ItemStack stack(StackRow row) throws Exception {
        if (row == null || row.id == null) {
            throw new IllegalStateException("Missing item stack");
        }
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(row.id));
        if (item == null) {
            throw new IllegalStateException("Missing recipe item " + row.id);
        }
        ItemStack result = new ItemStack(item, row.count <= 0 ? 1 : row.count, row.meta);
        if (row.nbt != null && !row.nbt.isEmpty()) {
            result.func_77982_d(JsonToNBT.func_180713_a(row.nbt));
        }
        return result;
    }

    /**
     * Unlike stack, records the problem instead of throwing, so load can report every bad id at
     * once; an id that ResourceLocation rejects is listed as missing too.
     */
    private static void collectMissing(StackRow row, Set<String> missing) {
        if (row == null || row.id == null) {
            missing.add("<missing stack id>");
            return;
        }
        try {
            if (ForgeRegistries.ITEMS.getValue(new ResourceLocation(row.id)) == null) {
                missing.add(row.id);
            }
        } catch (RuntimeException invalid) {
            missing.add(row.id);
        }
    }

    /**
     * The number of matching grid stacks must equal statefulInputCount, otherwise there is no
     * output. copy_one reads only the first matching stack; when copyNbtFrom has the backpack
     * prefix checked below, the slot contents are also moved through item handlers.
     */
    private static ItemStack statefulResult(Recipe row, ItemStack template,
            InventoryCrafting inventory) {
        List<ItemStack> sources = stateSources(row, inventory);
        if (sources.size() != row.statefulInputCount) {
            return ItemStack.field_190927_a;
        }
        if ("copy_one".equals(row.statePolicy)) {
            if (row.copyNbtFrom != null && row.copyNbtFrom.startsWith("simplybackpacks:")) {
                return copyBackpack(template, sources.get(0));
            }
            return copyOne(template, sources.get(0));
        } else if ("sum_energy".equals(row.statePolicy)) {
            return sumEnergy(template, sources);
        } else if ("merge_ae_cells".equals(row.statePolicy)) {
            return mergeAeCells(template, sources);
        } else if ("merge_fluid_tanks".equals(row.statePolicy)) {
            return mergeFluidTanks(template, sources);
        }
        throw new IllegalStateException("Unknown state policy " + row.statePolicy + " for " + row.id);
    }

    /**
     * Lets the match check reject a grid whose output could not be built. copy_one rows need only
     * the right count. Cell merges allow at most 63 distinct stored types and require identical
     * partitions, and tank merges require a single fluid.
     */
    private static boolean validState(Recipe row, InventoryCrafting inventory) {
        List<ItemStack> sources = stateSources(row, inventory);
        if (sources.size() != row.statefulInputCount) {
            return false;
        }
        if ("sum_energy".equals(row.statePolicy)) {
            return energyInventoriesCanMerge(sources);
        } else if ("merge_ae_cells".equals(row.statePolicy)) {
            return aeTypes(sources) <= 63 && aePartitionsCompatible(sources);
        } else if ("merge_fluid_tanks".equals(row.statePolicy)) {
            return commonFluid(sources) != MIXED_FLUID;
        }
        return true;
    }

    /**
     * Collects in slot order, so "first" in the policies means the lowest slot index. The stacks
     * are returned as they sit in the grid, and the helpers copy tags before changing anything.
     */
    private static List<ItemStack> stateSources(Recipe row, InventoryCrafting inventory) {
        List<ItemStack> result = new ArrayList<ItemStack>();
        for (int i = 0; i < inventory.func_70302_i_(); i++) {
            ItemStack value = inventory.func_70301_a(i);
            if (!value.func_190926_b() && value.func_77973_b().getRegistryName() != null
                    && row.copyNbtFrom.equals(value.func_77973_b().getRegistryName().toString())) {
                result.add(value);
            }
        }
        return result;
    }

    /**
     * Starts from a copy of the source tag and lays the template tag over it, so template keys win
     * except where overlay keeps a populated list. Example: source {energy:5,name:A} with template
     * {name:B} gives {energy:5,name:B}. When both tags are empty, the result keeps the template
     * copy's state.
     */
    private static ItemStack copyOne(ItemStack template, ItemStack source) {
        ItemStack result = template.func_77946_l();
        NBTTagCompound merged = source.func_77942_o()
                ? source.func_77978_p().func_74737_b() : new NBTTagCompound();
        if (template.func_77942_o()) {
            overlay(merged, template.func_77978_p());
        }
        if (!merged.func_82582_d()) {
            result.func_77982_d(merged);
        }
        return result;
    }

    /**
     * First keeps the source's inv and filter compounds but takes each Size from the template
     * (type 99 accepts any numeric tag), so the output gets the template's capacity. Then the slot
     * contents are copied through the item handlers, and their serialized state is written back
     * into the tag.
     */
    private static ItemStack copyBackpack(ItemStack template, ItemStack source) {
        ItemStack result = template.func_77946_l();
        NBTTagCompound merged = source.func_77942_o()
                ? source.func_77978_p().func_74737_b() : new NBTTagCompound();
        NBTTagCompound defaults = template.func_77942_o() ? template.func_77978_p() : new NBTTagCompound();
        for (String key : new String[] { "inv", "filter" }) {
            NBTTagCompound retained = merged.func_150297_b(key, 10)
                    ? merged.func_74775_l(key) : new NBTTagCompound();
            if (defaults.func_150297_b(key, 10)) {
                NBTTagCompound capacity = defaults.func_74775_l(key);
                if (capacity.func_150297_b("Size", 99)) {
                    retained.func_74768_a("Size", capacity.func_74762_e("Size"));
                }
            }
            merged.func_74782_a(key, retained);
        }
        // Set before the capability lookups below, so they run against an output that already
        // carries the adjusted compounds.
        result.func_77982_d(merged);

        IItemHandler sourceInventory = source.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        IItemHandler targetInventory = result.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        copyHandler(sourceInventory, targetInventory);
        // Only an ItemStackHandler is serialized back; any other handler leaves the inv compound
        // as built above.
        if (targetInventory instanceof ItemStackHandler) {
            merged.func_74782_a("inv", ((ItemStackHandler) targetInventory).serializeNBT());
        }
        IItemHandler sourceFilter = backpackFilter(sourceInventory);
        IItemHandler targetFilter = backpackFilter(targetInventory);
        copyHandler(sourceFilter, targetFilter);
        if (targetFilter instanceof ItemStackHandler) {
            merged.func_74782_a("filter", ((ItemStackHandler) targetFilter).serializeNBT());
        }
        // Set again so the inv and filter written after the first call end up on the returned
        // stack.
        result.func_77982_d(merged);
        return result;
    }

    private static void copyHandler(IItemHandler source, IItemHandler target) {
        // Does nothing when there is no source handler or the target cannot be written slot by
        // slot.
        if (source == null || !(target instanceof IItemHandlerModifiable)) {
            return;
        }
        IItemHandlerModifiable destination = (IItemHandlerModifiable) target;
        int slots = Math.min(source.getSlots(), destination.getSlots());
        for (int slot = 0; slot < slots; slot++) {
            /*
             * Items are copied by value; slots beyond the smaller handler's
             * size are not copied.
             */
            destination.setStackInSlot(slot, source.getStackInSlot(slot).func_77946_l());
        }
    }

    /**
     * Calls a public no-argument getFilter by reflection, so any handler class that has one works.
     * A missing method, a throwing call or a result that is not an item handler gives null, which
     * copyHandler then skips.
     */
    private static IItemHandler backpackFilter(IItemHandler inventory) {
        if (inventory == null) {
            return null;
        }
        try {
            Object filter = inventory.getClass().getMethod("getFilter").invoke(inventory);
            return filter instanceof IItemHandler ? (IItemHandler) filter : null;
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    /**
     * Merges in place and recursively. Nested compounds merge key by key, other template values
     * replace the target's with a copy, and target keys absent from the template are kept.
     */
    private static void overlay(NBTTagCompound target, NBTTagCompound template) {
        for (String key : template.func_150296_c()) {
            NBTBase incoming = template.func_74781_a(key);
            NBTBase current = target.func_74781_a(key);
            if (incoming instanceof NBTTagCompound && current instanceof NBTTagCompound) {
                overlay((NBTTagCompound) current, (NBTTagCompound) incoming);
            } else if (incoming instanceof NBTTagList
                    && ((NBTTagList) incoming).func_74745_c() == 0
                    && current instanceof NBTTagList
                    && ((NBTTagList) current).func_74745_c() > 0) {
                /*
                 * An empty template list does not replace a populated list
                 * already present on the target.
                 */
            } else {
                target.func_74782_a(key, incoming.func_74737_b());
            }
        }
    }

    /**
     * The base is the last input whose mekData holds a non-empty Items list, or the first input
     * when none does; the merge check allows at most one such input. The base's tag goes through
     * copyOne, then energyStored is replaced by the sum over all inputs. Example: 1000 and 2500
     * give 3500.
     */
    private static ItemStack sumEnergy(ItemStack template, List<ItemStack> sources) {
        if (!energyInventoriesCanMerge(sources)) {
            return ItemStack.field_190927_a;
        }
        ItemStack base = sources.get(0);
        for (ItemStack source : sources) {
            if (hasNonEmptyList(source, "mekData", "Items")) {
                base = source;
            }
        }
        ItemStack result = copyOne(template, base);
        // Inputs without a mekData compound add nothing to the sum.
        double energy = 0.0D;
        for (ItemStack source : sources) {
            NBTTagCompound tag = source.func_77978_p();
            if (tag != null && tag.func_150297_b("mekData", 10)) {
                energy += tag.func_74775_l("mekData").func_74769_h("energyStored");
            }
        }
        NBTTagCompound root = result.func_77978_p();
        if (root == null) {
            root = new NBTTagCompound();
        }
        NBTTagCompound data = root.func_150297_b("mekData", 10)
                ? root.func_74775_l("mekData") : new NBTTagCompound();
        data.func_74780_a("energyStored", energy);
        root.func_74782_a("mekData", data);
        result.func_77982_d(root);
        return result;
    }

    /**
     * Returns false as soon as a second input with stored items appears, since only one item list
     * can be carried to the output.
     */
    private static boolean energyInventoriesCanMerge(List<ItemStack> sources) {
        int populated = 0;
        for (ItemStack source : sources) {
            if (hasNonEmptyList(source, "mekData", "Items")) {
                populated++;
                if (populated > 1) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Type 10 is a compound and 9 a list; the list must hold compounds and be non-empty.
     */
    private static boolean hasNonEmptyList(ItemStack stack, String compound, String list) {
        NBTTagCompound root = stack.func_77978_p();
        return root != null && root.func_150297_b(compound, 10)
                && root.func_74775_l(compound).func_150297_b(list, 9)
                && root.func_74775_l(compound).func_150295_c(list, 10).func_74745_c() > 0;
    }

    private static ItemStack mergeAeCells(ItemStack template, List<ItemStack> sources) {
        if (!aePartitionsCompatible(sources)) {
            return ItemStack.field_190927_a;
        }
        List<NBTTagCompound> identities = new ArrayList<NBTTagCompound>();
        List<Long> amounts = new ArrayList<Long>();
        NBTTagCompound preserved = null;
        for (ItemStack source : sources) {
            NBTTagCompound tag = source.func_77978_p();
            if (tag == null) {
                continue;
            }
            if (preserved == null) {
                preserved = tag.func_74737_b();
            }
            // it gives how many #i slots to scan, read unsigned; indices with no compound are
            // skipped.
            int types = tag.func_74765_d("it") & 0xFFFF;
            for (int i = 0; i < types; i++) {
                String itemKey = "#" + i;
                String amountKey = "@" + i;
                if (!tag.func_150297_b(itemKey, 10)) {
                    continue;
                }
                NBTTagCompound identity = tag.func_74775_l(itemKey);
                int found = -1;
                for (int j = 0; j < identities.size(); j++) {
                    if (identities.get(j).equals(identity)) {
                        found = j;
                        break;
                    }
                }
                // Amounts are widened to long so the per-type and total sums can be checked
                // against Integer.MAX_VALUE before being stored back as int.
                long amount = tag.func_74762_e(amountKey) & 0xFFFFFFFFL;
                if (found < 0) {
                    identities.add(identity.func_74737_b());
                    amounts.add(Long.valueOf(amount));
                } else {
                    amounts.set(found, amounts.get(found).longValue() + amount);
                }
            }
        }
        // Repeats the type limit from validState, since statefulResult reaches this method without
        // calling validState.
        if (identities.size() > 63) {
            return ItemStack.field_190927_a;
        }
        ItemStack result = template.func_77946_l();
        // preserved is already a copy of the first tagged input, so clearing and rewriting it
        // leaves the grid stack unchanged.
        NBTTagCompound output = preserved == null ? new NBTTagCompound() : preserved;
        clearAeInventory(output);
        long total = 0L;
        for (int i = 0; i < identities.size(); i++) {
            long amount = amounts.get(i).longValue();
            if (amount > Integer.MAX_VALUE) {
                return ItemStack.field_190927_a;
            }
            output.func_74782_a("#" + i, identities.get(i));
            output.func_74768_a("@" + i, (int) amount);
            total += amount;
        }
        if (total > Integer.MAX_VALUE) {
            return ItemStack.field_190927_a;
        }
        output.func_74777_a("it", (short) identities.size());
        output.func_74768_a("ic", (int) total);
        if (template.func_77942_o()) {
            overlay(output, template.func_77978_p());
        }
        result.func_77982_d(output);
        return result;
    }

    /**
     * Counts distinct identities with the same scan as mergeAeCells, without amounts.
     */
    private static int aeTypes(List<ItemStack> sources) {
        List<NBTTagCompound> identities = new ArrayList<NBTTagCompound>();
        for (ItemStack source : sources) {
            NBTTagCompound tag = source.func_77978_p();
            if (tag == null) {
                continue;
            }
            int types = tag.func_74765_d("it") & 0xFFFF;
            for (int i = 0; i < types; i++) {
                if (!tag.func_150297_b("#" + i, 10)) {
                    continue;
                }
                NBTTagCompound identity = tag.func_74775_l("#" + i);
                boolean found = false;
                for (NBTTagCompound existing : identities) {
                    if (existing.equals(identity)) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    identities.add(identity);
                }
            }
        }
        return identities.size();
    }

    /**
     * Every input must carry the same partition keys and values, so a cell with none matches only
     * cells with none; an empty list counts as compatible.
     */
    private static boolean aePartitionsCompatible(List<ItemStack> sources) {
        NBTTagCompound expected = null;
        for (ItemStack source : sources) {
            NBTTagCompound partition = aePartition(source.func_77978_p());
            if (expected == null) {
                expected = partition;
            } else if (!expected.equals(partition)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Collects only the partition keys of a cell's tag, so cells with
     * different partitions can be told apart.
     */
    private static NBTTagCompound aePartition(@Nullable NBTTagCompound source) {
        NBTTagCompound result = new NBTTagCompound();
        if (source == null) {
            return result;
        }
        for (String key : source.func_150296_c()) {
            if (key.equals("PF") || key.startsWith("PF#") || key.equals("PN") || key.equals("FP")) {
                result.func_74782_a(key, source.func_74781_a(key).func_74737_b());
            }
        }
        return result;
    }

    /**
     * Iterates over a copy of the key set, so removing keys does not disturb the loop.
     */
    private static void clearAeInventory(NBTTagCompound tag) {
        for (String key : new ArrayList<String>(tag.func_150296_c())) {
            if (key.startsWith("#") || key.startsWith("@") || key.equals("it") || key.equals("ic")) {
                tag.func_82580_o(key);
            }
        }
    }

    /**
     * Sentinel compared by identity: commonFluid returns it for mixed fluids or an overflowing
     * sum. Because callers test with ==, a real tank holding one unit of water is a different
     * object and is not mistaken for it.
     */
    private static final FluidStack MIXED_FLUID = new FluidStack(FluidRegistry.WATER, 1);

    /**
     * Skips empty and zero-amount tanks and returns null when none holds fluid; otherwise returns
     * a copy of the first fluid with the summed amount. Example: 4000 and 3000 of the same fluid
     * give 7000, while a second kind of fluid gives MIXED_FLUID.
     */
    private static FluidStack commonFluid(List<ItemStack> sources) {
        FluidStack combined = null;
        long amount = 0L;
        for (ItemStack source : sources) {
            FluidStack fluid = FluidUtil.getFluidContained(source);
            if (fluid == null || fluid.amount <= 0) {
                continue;
            }
            if (combined != null && !combined.isFluidEqual(fluid)) {
                return MIXED_FLUID;
            }
            if (combined == null) {
                combined = fluid.copy();
            }
            amount += fluid.amount;
            if (amount > Integer.MAX_VALUE) {
                return MIXED_FLUID;
            }
        }
        if (combined != null) {
            combined.amount = (int) amount;
        }
        return combined;
    }

    /**
     * The fill must accept the whole summed amount, or there is no output; with no fluid at all,
     * the output is returned with only the copied tag and no fluid.
     */
    private static ItemStack mergeFluidTanks(ItemStack template, List<ItemStack> sources) {
        FluidStack fluid = commonFluid(sources);
        if (fluid == MIXED_FLUID) {
            return ItemStack.field_190927_a;
        }

        ItemStack result = template.func_77946_l();
        /*
         * Keeps the root tag of the first input that has one, while the
         * handler below fills the output with the summed fluid.
         */
        for (ItemStack source : sources) {
            if (!source.func_77942_o()) {
                continue;
            }
            NBTTagCompound retained = source.func_77978_p().func_74737_b();
            // BlockEntityTag stays as the template has it.
            retained.func_82580_o("BlockEntityTag");
            if (result.func_77942_o() && result.func_77978_p().func_150297_b("BlockEntityTag", 10)) {
                retained.func_74782_a("BlockEntityTag", result.func_77978_p().func_74781_a("BlockEntityTag"));
            }
            // An input whose only key was BlockEntityTag leaves the template copy's tag in place,
            // and the loop still stops at that input.
            if (!retained.func_82582_d()) {
                result.func_77982_d(retained);
            }
            break;
        }
        if (fluid == null) {
            return result;
        }
        IFluidHandlerItem handler = FluidUtil.getFluidHandler(result);
        if (handler != null && handler.fill(fluid, true) == fluid.amount) {
            // Returns the handler's container, which is the filled stack and may differ from
            // result.
            return handler.getContainer();
        }
        return ItemStack.field_190927_a;
    }

    /**
     * Keeps its own array of stacks and overrides apply, so matching uses the item, metadata and
     * tag rules below.
     */
    private static final class TaggedIngredient extends Ingredient {
        private final ItemStack[] tagged;
        private final boolean exact;

        private TaggedIngredient(ItemStack[] tagged, boolean exact) {
            super(tagged);
            this.tagged = tagged;
            this.exact = exact;
        }

        @Override
        public boolean apply(@Nullable ItemStack candidate) {
            if (candidate == null || candidate.func_190926_b()) {
                return false;
            }
            for (ItemStack expected : tagged) {
                // Metadata 32767 on the expected stack matches any candidate metadata; this is the
                // wildcard named in the class comment.
                boolean metadata = expected.func_77960_j() == 32767
                        || expected.func_77960_j() == candidate.func_77960_j();
                // Item and metadata must match first. Exact mode then compares whole tags, and
                // contains mode requires every expected key in the candidate.
                if (expected.func_77973_b() == candidate.func_77973_b()
                        && metadata
                        && (exact ? ItemStack.func_77970_a(expected, candidate)
                        : containsNbt(expected.func_77978_p(), candidate.func_77978_p()))) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Recursive subset test: each key of an expected compound must match in the candidate, and
     * extra candidate keys are ignored. A null expected tag matches anything. Example: {a:{b:1}}
     * matches {a:{b:1,c:2},d:3} but not {a:{b:2}}. Non-empty lists go to the NBTUtil comparison
     * with its partial flag set.
     */
    private static boolean containsNbt(@Nullable NBTBase expected,
            @Nullable NBTBase candidate) {
        if (expected == null) {
            return true;
        }
        // Tag classes must be identical, so an int 1 does not match a byte 1.
        if (candidate == null || expected.getClass() != candidate.getClass()) {
            return false;
        }
        if (expected instanceof NBTTagCompound) {
            NBTTagCompound expectedCompound = (NBTTagCompound) expected;
            NBTTagCompound candidateCompound = (NBTTagCompound) candidate;
            for (String key : expectedCompound.func_150296_c()) {
                if (!containsNbt(expectedCompound.func_74781_a(key),
                        candidateCompound.func_74781_a(key))) {
                    return false;
                }
            }
            return true;
        }
        if (expected instanceof NBTTagList) {
            NBTTagList expectedList = (NBTTagList) expected;
            // An empty expected list matches any candidate list.
            if (expectedList.func_74745_c() == 0) {
                return true;
            }
            return NBTUtil.func_181123_a(expected, candidate, true);
        }
        return expected.equals(candidate);
    }

    /**
     * Shape matching comes from the superclass with the state check added on top; the output is
     * built from the grid each time instead of returning the fixed template.
     */
    private static final class StatefulShapedRecipe extends ShapedRecipes
            implements IStatefulCraftingRecipe {
        private final Recipe row;
        private final ItemStack template;

        private StatefulShapedRecipe(Recipe row, NonNullList<Ingredient> ingredients,
                ItemStack output) {
            super("kozem", row.width, row.height, ingredients, output);
            this.row = row;
            this.template = output;
        }

        @Override
        public boolean func_77569_a(InventoryCrafting inv, World world) {
            return super.func_77569_a(inv, world) && validState(row, inv);
        }

        @Override
        public ItemStack func_77572_b(InventoryCrafting inv) {
            return statefulResult(row, template, inv);
        }
    }

    /**
     * Same arrangement as StatefulShapedRecipe, for shapeless rows.
     */
    private static final class StatefulShapelessRecipe extends ShapelessRecipes
            implements IStatefulCraftingRecipe {
        private final Recipe row;
        private final ItemStack template;

        private StatefulShapelessRecipe(Recipe row, NonNullList<Ingredient> ingredients,
                ItemStack output) {
            super("kozem", output, ingredients);
            this.row = row;
            this.template = output;
        }

        @Override
        public boolean func_77569_a(InventoryCrafting inv, World world) {
            return super.func_77569_a(inv, world) && validState(row, inv);
        }

        @Override
        public ItemStack func_77572_b(InventoryCrafting inv) {
            return statefulResult(row, template, inv);
        }
    }

    /**
     * Gson fills these by field name, so names must match the JSON keys; absent keys leave null or
     * 0.
     */
    private static final class Root {
        int format;
        Counts counts;
        Recipe[] recipes;
    }

    private static final class Counts {
        int stateful;
    }

    /**
     * copyNbtFrom is the registry name of the grid items whose state is carried over, statePolicy
     * selects the merge, and statefulInputCount is how many of those items the grid must hold.
     */
    private static final class Recipe {
        String id;
        String type;
        int width;
        int height;
        StackRow output;
        IngredientRow[] ingredients;
        String copyNbtFrom;
        String statePolicy;
        int statefulInputCount;
    }

    private static final class IngredientRow {
        String nbtMode;
        StackRow[] matches;
    }

    private static final class StackRow {
        String id;
        int count;
        int meta;
        String nbt;
    }

    private CentralRecipeData() {
    }
}
