/*
 * Rewrites JEI's ingredient blacklist from two bundled JSON resources while the plugin registers,
 * and keeps the JEI runtime so other code can open recipe views. register runs a fixed sequence:
 * source hide rules, reviewed hidden stacks, hidden fluids with their containers, namespace
 * allowlists, then explicitly visible stacks that lift earlier hides, and last the facade cycle,
 * which reads the finished blacklist. Each step's count lands in a static field that the public
 * accessors expose after registration. A missing resource, item or fluid, or a count that
 * disagrees with the reviewed totals, throws IllegalStateException and aborts registration.
 */
package org.cymeza.kozem;

import appeng.items.parts.ItemFacade;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mezz.jei.api.IJeiRuntime;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.IModRegistry;
import mezz.jei.api.JEIPlugin;
import mezz.jei.api.ingredients.IIngredientBlacklist;
import mezz.jei.api.ingredients.VanillaTypes;
import mezz.jei.api.recipe.IFocus;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** Applies the reviewed JEI visibility state when JEI registers plugins. */
@JEIPlugin
public final class KozemJeiPlugin implements IModPlugin {
    /**
     * Main visibility file; register reads its hidden, hiddenFluids, namespaceAllowlists,
     * explicitlyVisible and count members.
     */
    private static final String RESOURCE = "/assets/kozem/data/jei-visibility.json";
    /**
     * Operation list whose single-reference mods.jei.JEI.hide entries become extra hide rules in
     * applySourceHiddenRules.
     */
    private static final String SOURCE_INVENTORY =
            "/assets/kozem/data/source-inventory.json";
    /**
     * Number of rows applied from the hidden array, not the number of stacks those rows expand to.
     */
    private static int installedHidden;
    private static int installedVisible;
    /**
     * Accumulated by every apply call, hidden and visible alike, so register zeroes it before
     * either runs.
     */
    private static int installedExpandedSubtypeStacks;
    private static int installedSourceHiddenRules;
    private static int installedSourceHiddenStacks;
    private static int installedHiddenFluids;
    private static int installedHiddenFluidContainers;
    private static int installedNamespaceHiddenStacks;
    /**
     * Null until JEI calls onRuntimeAvailable, which happens after register.
     */
    private static IJeiRuntime runtime;

    @Override
    public void onRuntimeAvailable(final IJeiRuntime jeiRuntime) {
        runtime = jeiRuntime;
    }

    /** Opens the JEI recipes that produce the given stack. */
    public static void showRecipes(final ItemStack stack) {
        // Called before the runtime exists, or with no stack, or with a stack for which
        // func_190926_b is true, this does nothing.
        if (runtime == null || stack == null || stack.func_190926_b()) {
            return;
        }
        // OUTPUT focus lists the recipes whose result matches the stack.
        runtime.getRecipesGui().show(runtime.getRecipeRegistry().createFocus(
                IFocus.Mode.OUTPUT, stack));
    }

    @Override
    public void register(final IModRegistry registry) {
        final IIngredientBlacklist blacklist = registry.getJeiHelpers()
                .getIngredientBlacklist();
        final JsonObject root = load();
        // Both counters are added to with += inside the helpers, so without this reset a second
        // registration would double them.
        installedExpandedSubtypeStacks = 0;
        installedSourceHiddenStacks = 0;
        // Runs first so the reviewed lists below can still hide more or, through
        // explicitlyVisible, lift these hides.
        installedSourceHiddenRules = applySourceHiddenRules(registry, blacklist);
        installedHidden = apply(root.getAsJsonArray("hidden"), registry, blacklist, true);
        installedHiddenFluids = applyFluids(root.getAsJsonArray("hiddenFluids"),
                registry, blacklist);
        installedNamespaceHiddenStacks = applyNamespaceAllowlists(
                root.getAsJsonArray("namespaceAllowlists"), blacklist);
        // Applied after all hiding steps so its removals win over any of them that touched the
        // same stack.
        installedVisible = apply(root.getAsJsonArray("explicitlyVisible"),
                registry, blacklist, false);
        // Must follow every blacklist change, because it keeps only facades whose texture item is
        // not blacklisted.
        installFacadeCycle(blacklist);
        // Checked against rows, not stacks: a count of 120 with 119 hidden rows fails even if
        // those rows expand to hundreds of stacks.
        final int expected = root.get("count").getAsInt();
        if (installedHidden != expected) {
            throw new IllegalStateException("Installed " + installedHidden + " of "
                    + expected + " reviewed JEI hidden stacks");
        }
    }

    /**
     * For each facade item, narrows its subtype list to facades whose texture stack passes the
     * func_190926_b check and is not blacklisted, then hands that list to setKozemCycleSubTypes.
     * Registration fails unless exactly one facade item exists and it keeps at least one facade;
     * an item with none throws inside the loop already.
     */
    private static void installFacadeCycle(final IIngredientBlacklist blacklist) {
        int facadeItems = 0;
        int visibleTextures = 0;
        for (final Item item : ForgeRegistries.ITEMS.getValuesCollection()) {
            if (!(item instanceof ItemFacade)) {
                continue;
            }
            facadeItems++;
            final ItemFacade facadeItem = (ItemFacade) item;
            final List<ItemStack> visibleFacades = new ArrayList<>();
            for (final ItemStack facade : facadeItem.getFacadeSubTypes()) {
                final ItemStack texture = facadeItem.getTextureItem(facade);
                if (!texture.func_190926_b()
                        && !blacklist.isIngredientBlacklisted(texture)) {
                    visibleFacades.add(facade);
                }
            }
            if (visibleFacades.isEmpty()) {
                throw new IllegalStateException(
                        "Kozem facade cycle has no visible textures");
            }
            facadeItem.setKozemCycleSubTypes(visibleFacades);
            visibleTextures += visibleFacades.size();
        }
        if (facadeItems != 1 || visibleTextures == 0) {
            throw new IllegalStateException("Configured " + visibleTextures
                    + " visible facade textures across " + facadeItems
                    + " facade items");
        }
    }

    /**
     * Hides every stack in a policy's namespace that its visible list does not allow, and returns
     * how many stacks were blacklisted across all policies. Items are matched by comparing the
     * policy namespace with func_110624_b of the registry key, and candidates come from
     * func_150895_a.
     */
    private static int applyNamespaceAllowlists(final JsonArray policies,
            final IIngredientBlacklist blacklist) {
        int hidden = 0;
        for (final JsonElement policyElement : policies) {
            final JsonObject policy = policyElement.getAsJsonObject();
            final String namespace = policy.get("namespace").getAsString();
            final JsonArray visible = policy.getAsJsonArray("visible");
            for (final Map.Entry<ResourceLocation, Item> entry
                    : ForgeRegistries.ITEMS.getEntries()) {
                if (!namespace.equals(entry.getKey().func_110624_b())) {
                    continue;
                }
                final NonNullList<ItemStack> candidates = NonNullList.func_191196_a();
                entry.getValue().func_150895_a(CreativeTabs.field_78027_g, candidates);
                // Items that list no stacks still get one default stack, so no item in the
                // namespace escapes the allowlist.
                if (candidates.isEmpty()) {
                    candidates.add(new ItemStack(entry.getValue()));
                }
                for (final ItemStack candidate : candidates) {
                    if (allowed(entry.getKey().toString(),
                            candidate.func_77960_j(), visible)) {
                        continue;
                    }
                    blacklist.addIngredientToBlacklist(candidate);
                    hidden++;
                }
            }
        }
        return hidden;
    }

    /**
     * True when a row with the same full id either has no metas array, allowing every metadata, or
     * lists this metadata. Example: a row with id x:y and metas [0, 2] allows x:y meta 2 and
     * rejects meta 1; a row x:y without metas allows both.
     */
    private static boolean allowed(final String id, final int metadata,
            final JsonArray visible) {
        for (final JsonElement element : visible) {
            final JsonObject row = element.getAsJsonObject();
            if (!id.equals(row.get("id").getAsString())) {
                continue;
            }
            if (!row.has("metas")) {
                return true;
            }
            for (final JsonElement meta : row.getAsJsonArray("metas")) {
                if (meta.getAsInt() == metadata) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Blacklists each named fluid and every item ingredient JEI reports as holding it, returning
     * the number of fluid names processed. The container counter is reset here, not in register,
     * and grows by one per matching container.
     */
    private static int applyFluids(final JsonArray rows,
            final IModRegistry registry, final IIngredientBlacklist blacklist) {
        int applied = 0;
        installedHiddenFluidContainers = 0;
        for (final JsonElement element : rows) {
            final String name = element.getAsString();
            final Fluid fluid = FluidRegistry.getFluid(name);
            if (fluid == null) {
                throw new IllegalStateException(
                        "Missing reviewed JEI fluid " + name);
            }
            // An amount of 1000 is used for the blacklisted fluid stack.
            blacklist.addIngredientToBlacklist(new FluidStack(fluid, 1000));
            // The full item list is rescanned for each fluid, so cost grows with fluids times
            // items.
            for (final ItemStack candidate : registry.getIngredientRegistry()
                    .getAllIngredients(VanillaTypes.ITEM)) {
                final FluidStack contained = FluidUtil.getFluidContained(candidate);
                // Compares Fluid objects by identity, matching the instance that FluidRegistry
                // returned for the name.
                if (contained != null && contained.getFluid() == fluid) {
                    blacklist.addIngredientToBlacklist(candidate);
                    installedHiddenFluidContainers++;
                }
            }
            applied++;
        }
        return applied;
    }

    /**
     * Applies hide operations from the source inventory to the JEI item list, returning the number
     * of qualifying rules, which must be exactly four. Stacks blacklisted along the way are added
     * to installedSourceHiddenStacks.
     */
    private static int applySourceHiddenRules(final IModRegistry registry,
            final IIngredientBlacklist blacklist) {
        final JsonObject source = load(SOURCE_INVENTORY, "Kozem source inventory");
        // Groups all JEI item ingredients by Item once, so each rule does a map lookup instead of
        // a full scan.
        final Map<Item, List<ItemStack>> candidates = new HashMap<>();
        for (final ItemStack stack : registry.getIngredientRegistry()
                .getAllIngredients(VanillaTypes.ITEM)) {
            candidates.computeIfAbsent(stack.func_77973_b(),
                    ignored -> new ArrayList<>()).add(stack);
        }
        int rules = 0;
        for (final JsonElement element : source.getAsJsonArray("operations")) {
            final JsonObject operation = element.getAsJsonObject();
            if (!"mods.jei.JEI.hide".equals(operation.get("operation").getAsString())) {
                continue;
            }
            final JsonArray references = operation.getAsJsonArray("references");
            final String expression = operation.get("expression").getAsString();
            // Rules naming several references or using withTag are skipped and do not count toward
            // the four.
            if (references.size() != 1 || expression.contains(".withTag(")) {
                continue;
            }
            // Counted before the item lookup, so a rule whose item is not registered still counts
            // while hiding nothing.
            rules++;
            final String reference = references.get(0).getAsString();
            // At most three parts: "a:b" hides meta 0, "a:b:3" hides meta 3, and "a:b:*" hides
            // every registered subtype.
            final String[] parts = reference.split(":", 3);
            if (parts.length < 2) {
                throw new IllegalStateException("Invalid JEI hide reference "
                        + reference);
            }
            final Item item = ForgeRegistries.ITEMS.getValue(
                    new ResourceLocation(parts[0], parts[1]));
            if (item == null) {
                continue;
            }
            final boolean wildcard = parts.length == 3 && "*".equals(parts[2]);
            final int metadata = parts.length == 2 || wildcard
                    ? 0 : Integer.parseInt(parts[2]);
            int matched = 0;
            final List<ItemStack> itemCandidates = candidates.get(item);
            if (itemCandidates != null) {
                for (final ItemStack candidate : itemCandidates) {
                    if (wildcard || candidate.func_77960_j() == metadata) {
                        blacklist.addIngredientToBlacklist(candidate);
                        matched++;
                    }
                }
            }
            // A specific metadata with no JEI candidate still gets a fresh count-1 stack
            // blacklisted; a wildcard with no candidates hides nothing.
            if (matched == 0 && !wildcard) {
                blacklist.addIngredientToBlacklist(new ItemStack(item, 1, metadata));
                matched = 1;
            }
            installedSourceHiddenStacks += matched;
        }
        if (rules != 4) {
            throw new IllegalStateException("Installed " + rules
                    + " of 4 reviewed source JEI hide rules");
        }
        return rules;
    }

    /**
     * Adds each row's stacks to the blacklist when hidden is true, or removes them otherwise, and
     * returns the number of rows processed. Rows with allSubtypes or allNbtForMeta expand to many
     * stacks; other rows build a single stack from id, meta and optional nbtSnbt.
     */
    private static int apply(final JsonArray rows, final IModRegistry registry,
            final IIngredientBlacklist blacklist, final boolean hidden) {
        int applied = 0;
        for (final JsonElement element : rows) {
            final JsonObject row = element.getAsJsonObject();
            final Item item = ForgeRegistries.ITEMS.getValue(
                    new ResourceLocation(row.get("id").getAsString()));
            if (item == null) {
                throw new IllegalStateException("Missing JEI visibility item "
                        + row.get("id"));
            }
            final boolean allSubtypes = row.has("allSubtypes")
                    && row.get("allSubtypes").getAsBoolean();
            final boolean allNbtForMeta = row.has("allNbtForMeta")
                    && row.get("allNbtForMeta").getAsBoolean();
            if (allSubtypes || allNbtForMeta) {
                int expanded = 0;
                // Candidates merge JEI's ingredients with the item's func_150895_a listing, so one
                // stack can appear twice and be counted twice in expanded.
                final List<ItemStack> candidates = new ArrayList<>();
                for (final ItemStack candidate : registry.getIngredientRegistry()
                        .getAllIngredients(VanillaTypes.ITEM)) {
                    if (candidate.func_77973_b() == item) {
                        candidates.add(candidate);
                    }
                }
                final NonNullList<ItemStack> creative = NonNullList.func_191196_a();
                item.func_150895_a(CreativeTabs.field_78027_g, creative);
                candidates.addAll(creative);
                for (final ItemStack candidate : candidates) {
                    // Parsed as item mismatch OR (allNbtForMeta AND metadata differs from the
                    // row's meta), so allSubtypes alone keeps every metadata.
                    if (candidate.func_77973_b() != item
                            || allNbtForMeta && candidate.func_77960_j()
                            != row.get("meta").getAsInt()) {
                        continue;
                    }
                    // With nbtIntKey, only stacks where func_77942_o is true and whose integer
                    // value under that key is in nbtIntValues pass; others are skipped.
                    if (row.has("nbtIntKey")) {
                        if (!candidate.func_77942_o()) {
                            continue;
                        }
                        final int actual = candidate.func_77978_p().func_74762_e(
                                row.get("nbtIntKey").getAsString());
                        boolean matched = false;
                        for (final JsonElement value
                                : row.getAsJsonArray("nbtIntValues")) {
                            if (value.getAsInt() == actual) {
                                matched = true;
                            }
                        }
                        if (!matched) {
                            continue;
                        }
                    }
                    if (hidden) {
                        blacklist.addIngredientToBlacklist(candidate);
                    } else {
                        blacklist.removeIngredientFromBlacklist(candidate);
                    }
                    expanded++;
                }
                // When nothing matched, one stack built from the row's meta is used, so the row
                // must carry meta even in expansion mode.
                if (expanded == 0) {
                    final ItemStack fallback = new ItemStack(item, 1,
                            row.get("meta").getAsInt());
                    if (hidden) {
                        blacklist.addIngredientToBlacklist(fallback);
                    } else {
                        blacklist.removeIngredientFromBlacklist(fallback);
                    }
                    expanded = 1;
                }
                installedExpandedSubtypeStacks += expanded;
                applied++;
                continue;
            }
            final ItemStack stack = new ItemStack(item, 1, row.get("meta").getAsInt());
            // Text in nbtSnbt is parsed with JsonToNBT; any parse failure is rethrown with the
            // item id attached.
            if (row.has("nbtSnbt")) {
                try {
                    stack.func_77982_d(JsonToNBT.func_180713_a(
                            row.get("nbtSnbt").getAsString()));
                } catch (final Exception error) {
                    throw new IllegalStateException("Invalid JEI visibility NBT for "
                            + row.get("id"), error);
                }
            }
            if (hidden) {
                blacklist.addIngredientToBlacklist(stack);
            } else {
                blacklist.removeIngredientFromBlacklist(stack);
            }
            applied++;
        }
        return applied;
    }

    private static JsonObject load() {
        return load(RESOURCE, "Kozem JEI visibility");
    }

    private static JsonObject load(final String resource,
            final String description) {
        // The Missing exception thrown inside the try is caught below and rewrapped, so callers
        // see Unable to load with it as the cause.
        try (InputStream stream = KozemJeiPlugin.class.getResourceAsStream(resource)) {
            if (stream == null) {
                throw new IllegalStateException("Missing " + resource);
            }
            return new JsonParser().parse(new InputStreamReader(stream,
                    StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (final Exception error) {
            throw new IllegalStateException("Unable to load " + description, error);
        }
    }

    public static int installedHidden() { return installedHidden; }

    public static int installedVisible() { return installedVisible; }

    public static int installedExpandedSubtypeStacks() {
        return installedExpandedSubtypeStacks;
    }

    public static int installedSourceHiddenRules() {
        return installedSourceHiddenRules;
    }

    public static int installedSourceHiddenStacks() {
        return installedSourceHiddenStacks;
    }

    public static int installedHiddenFluids() {
        return installedHiddenFluids;
    }

    public static int installedHiddenFluidContainers() {
        return installedHiddenFluidContainers;
    }

    public static int installedNamespaceHiddenStacks() {
        return installedNamespaceHiddenStacks;
    }
}
