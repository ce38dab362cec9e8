/*
 * Describes a single quarry assembler recipe read from a bundled JSON resource when the class is
 * first loaded. The parsed data is kept in one static Root that every public method reads: slots
 * and ingredient lists for display, matches for checking a stack in a slot, labels, duration and
 * output. Item ids are resolved through the Forge item registry only when ingredients or output
 * are built. validate checks the data's shape and resolves every id, so calling it early surfaces
 * bad data before the recipe is used.
 */
package org.cymeza.kozem;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Quarry assembler recipe, loaded once from a bundled JSON resource.
 */
public final class QuarryAssemblerRecipe {

    private static final String RESOURCE = "assets/kozem/data/quarry-assembler.json";
    /**
     * Loaded in the static initializer, so a missing or malformed resource makes the class itself
     * fail to initialise.
     */
    private static final Root DATA = load();

    private QuarryAssemblerRecipe() {}

    public static int assemblyTicks() {
        return DATA.durationTicks;
    }

    /**
     * Slots come back in the order the requirements appear in the JSON, which validate compares
     * against its expected order.
     */
    public static int[] requiredSlots() {
        int[] slots = new int[DATA.requirements.length];
        for (int i = 0; i < slots.length; i++) {
            slots[i] = DATA.requirements[i].slot;
        }
        return slots;
    }

    public static List<List<ItemStack>> ingredients() {
        List<List<ItemStack>> result = new ArrayList<>(DATA.requirements.length);
        for (Requirement requirement : DATA.requirements) {
            List<ItemStack> alternatives = new ArrayList<>(requirement.matches.length);
            for (StackRow row : requirement.matches) {
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(row.id));
                if (item == null) {
                    throw new IllegalStateException("Missing quarry assembler ingredient " + row.id);
                }
                // A count below 1 becomes 1, and a negative meta, which matches treats as any
                // metadata, becomes 0 so the display stack has a concrete value.
                alternatives.add(new ItemStack(item, Math.max(1, row.count),
                        row.meta < 0 ? 0 : row.meta));
            }
            result.add(Collections.unmodifiableList(alternatives));
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * Only the first requirement for the slot decides: the stack must carry one of its ids and,
     * unless that row's meta is negative, the same metadata. Null, empty or unnamed stacks and
     * slots with no requirement never match.
     */
    public static boolean matches(int slot, ItemStack stack) {
        if (stack == null || stack.func_190926_b() || stack.func_77973_b().getRegistryName() == null) {
            return false;
        }
        for (Requirement requirement : DATA.requirements) {
            if (requirement.slot != slot) continue;
            for (StackRow expected : requirement.matches) {
                if (expected.id.equals(stack.func_77973_b().getRegistryName().toString())
                        && (expected.meta < 0 || expected.meta == stack.func_77960_j())) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    /**
     * Returns the first alternative's label for the slot, or a generic text naming the slot when
     * the slot has no requirement, no alternatives or no label.
     */
    public static String requirementLabel(int slot) {
        for (Requirement requirement : DATA.requirements) {
            if (requirement.slot != slot) continue;
            if (requirement.matches.length != 0 && requirement.matches[0].label != null) {
                return requirement.matches[0].label;
            }
            return "component for slot " + slot;
        }
        return "component for slot " + slot;
    }

    public static ItemStack output() {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(DATA.output.id));
        if (item == null) {
            throw new IllegalStateException("Missing quarry assembler output " + DATA.output.id);
        }
        return new ItemStack(item, Math.max(1, DATA.output.count), DATA.output.meta);
    }

    /**
     * Requires format 1, a positive duration and exactly 13 requirements on slots 0, 2 to 7 and 11
     * to 16 in that order, then a label on the output and on every alternative; the calls to
     * ingredients and output also throw if any id is unregistered.
     */
    public static void validate() {
        if (DATA.format != 1 || DATA.durationTicks <= 0 || DATA.requirements.length != 13) {
            throw new IllegalStateException("Invalid quarry assembler recipe data");
        }
        int[] slots = requiredSlots();
        int[] expected = {0, 2, 3, 4, 5, 6, 7, 11, 12, 13, 14, 15, 16};
        if (!Arrays.equals(slots, expected)) {
            throw new IllegalStateException("Unexpected assembler slots");
        }
        if (ingredients().size() != expected.length) {
            throw new IllegalStateException("Unexpected assembler ingredients");
        }
        if (DATA.output.label == null || DATA.output.label.isEmpty()) {
            throw new IllegalStateException("Missing readable assembler output label");
        }
        for (Requirement requirement : DATA.requirements) {
            for (StackRow row : requirement.matches) {
                if (row.label == null || row.label.isEmpty()) {
                    throw new IllegalStateException("Missing readable assembler ingredient label for " + row.id);
                }
            }
        }
        output();
    }

    /**
     * Reads the resource as UTF-8 with Gson and rejects a document that parses to nothing or lacks
     * requirements or output; every failure, including that rejection, is wrapped in one
     * IllegalStateException.
     */
    private static Root load() {
        InputStream stream = QuarryAssemblerRecipe.class.getClassLoader()
                .getResourceAsStream(RESOURCE);
        if (stream == null) {
            throw new IllegalStateException("Missing " + RESOURCE);
        }
        try (InputStreamReader reader = new InputStreamReader(
                stream, StandardCharsets.UTF_8)) {
            Root root = new Gson().fromJson(reader, Root.class);
            if (root == null || root.requirements == null || root.output == null) {
                throw new IllegalStateException("Incomplete quarry assembler recipe data");
            }
            return root;
        } catch (Exception error) {
            throw new IllegalStateException("Unable to load quarry assembler recipe", error);
        }
    }

    private static final class Root {
        int format;
        int durationTicks;
        StackRow output;
        Requirement[] requirements;
    }

    private static final class Requirement {
        int slot;
        StackRow[] matches;
    }

    /**
     * One item alternative; a negative meta means any metadata in matches.
     */
    private static final class StackRow {
        String id;
        String label;
        int meta;
        int count;
    }
}
