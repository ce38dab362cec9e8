/*
 * Adjusts ore dictionary entries and a few item and block properties once at startup. install
 * first edits the ore dictionary, adding the kozem teleporter blocks under "teleporters", adding
 * one piston entry and removing listed stacks from several names, then changes properties on
 * vanilla and other mods' content. Entries from mods that are not loaded resolve to the empty
 * stack, and registerIfAbsent and remove silently skip empty stacks. Only the teleporter blocks
 * are mandatory.
 */
package org.cymeza.kozem;

import java.util.Arrays;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.oredict.OreDictionary;

public final class ContentBehavior {
    /**
     * Every id here must resolve to a registered block, or install fails.
     */
    private static final List<String> TELEPORTERS = Arrays.asList(
            "cymeza:teleporter_block_end", "cymeza:teleporter_block_hunting_dimension",
            "cymeza:teleporter_block_mars", "cymeza:teleporter_block_mining_dimension",
            "cymeza:teleporter_block_moon", "cymeza:teleporter_block_nether",
            "cymeza:teleporter_block_compound", "cymeza:teleporter_block_twilight_forest",
            "cymeza:teleporter_block_venus");

    public static void install() { installOreDictionary(); installItemProperties(); }

    private static void installOreDictionary() {
        for (String id : TELEPORTERS) {
            Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(id));
            // Both null and air are checked, since a missing id can come back as either.
            if (block == null || block == Blocks.field_150350_a)
                throw new IllegalStateException("Missing Kozem teleporter block " + id);
            registerIfAbsent("teleporters", new ItemStack(block));
        }
        remove("chest", new ItemStack(Blocks.field_150447_bR));
        remove("chestWood", new ItemStack(Blocks.field_150447_bR));
        // When the source mod is absent, stack returns empty and remove skips the entry instead of
        // failing.
        remove("stickWood", stack("biomesoplenty:bamboo", 0));
        remove("stickWood", stack("biomesoplenty:plant_1", 5));
        registerIfAbsent("craftingPiston", new ItemStack(Blocks.field_150331_J));
        remove("craftingPiston", new ItemStack(Blocks.field_150320_F));
        remove("dustObsidian", stack("mekanism:otherdust", 6));
        remove("crystalCertusQuartz", stack("appliedenergistics2:material", 1));
    }

    private static void installItemProperties() {
        // Vanilla blocks and items are renamed in place, so the change affects those shared
        // instances everywhere.
        Blocks.field_150367_z.func_149663_c("kozem.mechanical_dispenser");
        Blocks.field_150409_cd.func_149663_c("kozem.mechanical_dropper");
        Items.field_151058_ca.func_77655_b("kozem.lasso");
        Item compass = ForgeRegistries.ITEMS.getValue(
                new ResourceLocation("naturescompass", "naturescompass"));
        // The compass and storage items are optional; each change is skipped when its item is not
        // registered.
        if (compass != null) compass.func_77655_b("kozem.biome_compass");
        Item storage = ForgeRegistries.ITEMS.getValue(new ResourceLocation("rftools", "modular_storage"));
        if (storage != null) storage.func_77625_d(1);
    }

    private static ItemStack stack(String id, int metadata) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        return item == null ? ItemStack.field_190927_a : new ItemStack(item, 1, metadata);
    }

    /**
     * Skips adding when a matching stack is already present, so running install twice does not
     * duplicate entries.
     */
    private static void registerIfAbsent(String name, ItemStack wanted) {
        if (wanted.func_190926_b()) return;
        for (ItemStack existing : OreDictionary.getOres(name, false))
            if (same(existing, wanted)) return;
        OreDictionary.registerOre(name, wanted);
    }

    private static void remove(String name, ItemStack unwanted) {
        if (unwanted.func_190926_b()) return;
        // Edits the list returned by getOres in place, removing every entry that same treats as
        // equal.
        OreDictionary.getOres(name, false).removeIf(existing -> same(existing, unwanted));
    }

    /**
     * Compares item identity and metadata only, ignoring count and NBT; a wildcard on either side
     * matches any meta, so a wildcard entry is removed by a meta-5 request.
     */
    private static boolean same(ItemStack left, ItemStack right) {
        return left.func_77973_b() == right.func_77973_b()
                && (left.func_77960_j() == OreDictionary.WILDCARD_VALUE
                || right.func_77960_j() == OreDictionary.WILDCARD_VALUE
                || left.func_77960_j() == right.func_77960_j());
    }

    public static List<String> teleporterIds() { return TELEPORTERS; }
    private ContentBehavior() {}
}
