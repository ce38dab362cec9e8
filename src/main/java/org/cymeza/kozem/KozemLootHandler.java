/*
 * Rewrites loot tables as they load by switching on each table's resource name: some tables are
 * replaced entirely, some gain an extra pool, and some have entries swapped in their existing main
 * pool. The pool and item helpers build entries with fixed metadata and count, resolving every
 * item id through the Forge registry. A missing item id or required pool throws
 * IllegalStateException, so a broken change stops table loading with a named error.
 */
package org.cymeza.kozem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.storage.loot.LootEntry;
import net.minecraft.world.storage.loot.LootEntryEmpty;
import net.minecraft.world.storage.loot.LootEntryItem;
import net.minecraft.world.storage.loot.LootPool;
import net.minecraft.world.storage.loot.LootTable;
import net.minecraft.world.storage.loot.RandomValueRange;
import net.minecraft.world.storage.loot.conditions.LootCondition;
import net.minecraft.world.storage.loot.conditions.RandomChanceWithLooting;
import net.minecraft.world.storage.loot.functions.LootFunction;
import net.minecraft.world.storage.loot.functions.SetCount;
import net.minecraft.world.storage.loot.functions.SetMetadata;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** Adjusts vanilla and mod loot tables as they load. */
public final class KozemLootHandler {
    /**
     * Shared empty array used wherever a pool, entry or function takes no conditions.
     */
    private static final LootCondition[] NO_CONDITIONS = new LootCondition[0];

    @SubscribeEvent
    public static void onLootTableLoad(final LootTableLoadEvent event) {
        final String name = event.getName().toString();
        final LootTable table = event.getTable();
        switch (name) {
            case "minecraft:gameplay/fishing/treasure":
            case "lostcities:chests/raildungeonchest":
                // These two tables are swapped for LootTable.field_186464_a.
                event.setTable(LootTable.field_186464_a);
                break;
            case "minecraft:gameplay/fishing/junk":
                fishingJunk(table);
                break;
            case "minecraft:chests/end_city_treasure":
                table.addPool(pool("cymezaLoot", 1.0F, 1.0F, 0.0F, 0.0F,
                        item("thermalfoundation:coin", 103, 1, 5, 0,
                                "kozem:end_coin")));
                break;
            case "minecraft:chests/nether_bridge":
                replaceNetherFortress(table);
                break;
            case "minecraft:entities/shulker":
                // One roll with 0 to 1 bonus rolls; with no luck the coin has weight 1 against the
                // empty entry's 100, about 1 in 101 per roll, while its quality of 10000 makes its
                // weight climb steeply with luck.
                table.addPool(pool("cymezaLoot3", 1.0F, 1.0F, 0.0F, 1.0F,
                        empty(100, 0, "kozem:shulker_empty"),
                        item("thermalfoundation:coin", 103, 1, 1, 10000,
                                "kozem:shulker_coin")));
                break;
            case "minecraft:entities/elder_guardian":
                table.addPool(pool("cymezaLoot1", 1.0F, 1.0F, 0.0F, 0.0F,
                        item("thermalfoundation:coin", 72, 3, 5, 0,
                                "kozem:elder_guardian_coin")));
                break;
            case "minecraft:entities/guardian":
                table.addPool(pool("cymezaLoot2", 1.0F, 1.0F, 0.0F, 1.0F,
                        empty(100, 0, "kozem:guardian_empty"),
                        item("thermalfoundation:coin", 72, 1, 1, 10000,
                                "kozem:guardian_coin")));
                break;
            case "minecraft:entities/rabbit":
                table.addPool(pool("cymezaLoot4", 1.0F, 1.0F, 0.0F, 0.0F,
                        item("minecraft:rabbit_foot", 0, 1, 5, 0,
                                "kozem:rabbit_foot")));
                break;
            case "minecraft:entities/wither_skeleton":
                // An existing pool of this name is dropped first so only the pool built here
                // carries it.
                if (table.getPool("xuLootDropOfEvil") != null) {
                    table.removePool("xuLootDropOfEvil");
                }
                table.addPool(dropOfEvil());
                break;
            case "lostcities:chests/lostcitychest":
                event.setTable(lostCity());
                break;
            default:
                break;
        }
    }

    /**
     * Requires a pool named main; removes listed vanilla junk entries by entry name, then adds
     * nether wart and soul sand at weight 5 each.
     */
    private static void fishingJunk(final LootTable table) {
        final LootPool main = requiredPool(table, "main");
        final Set<String> removed = new HashSet<>(Arrays.asList(
                "minecraft:leather_boots", "minecraft:leather", "minecraft:bone",
                "minecraft:potion", "minecraft:string", "minecraft:fishing_rod",
                "minecraft:bowl", "minecraft:stick", "minecraft:dye",
                "minecraft:tripwire_hook", "minecraft:rotten_flesh"));
        for (final String entry : removed) {
            main.removeEntry(entry);
        }
        main.addEntry(item("minecraft:nether_wart", 0, 1, 5, 0,
                "kozem:fishing_nether_wart"));
        main.addEntry(item("minecraft:soul_sand", 0, 1, 5, 0,
                "kozem:fishing_soul_sand"));
    }

    private static void replaceNetherFortress(final LootTable table) {
        final LootPool main = requiredPool(table, "main");
        main.removeEntry("minecraft:nether_wart");
        main.addEntry(item("colytra:elytra_bauble", 0, 1, 5, 0,
                "kozem:nether_elytra"));
    }

    /**
     * Builds a whole new table with one pool rolling 1 to 2 times; entry weights total 336, so
     * single cobblestone at weight 100 comes up about 30 percent of rolls and compressed meta 7 at
     * weight 1 about 0.3 percent.
     */
    private static LootTable lostCity() {
        return new LootTable(new LootPool[] {
                pool("torgoLoot111", 1.0F, 2.0F, 0.0F, 0.0F,
                        item("thermalfoundation:coin", 67, 1, 75, 0,
                                "kozem:lost_coin_1"),
                        item("thermalfoundation:coin", 67, 2, 50, 0,
                                "kozem:lost_coin_2"),
                        item("thermalfoundation:coin", 67, 3, 25, 0,
                                "kozem:lost_coin_3"),
                        item("minecraft:cobblestone", 0, 1, 100, 0,
                                "kozem:lost_cobble_1"),
                        item("minecraft:cobblestone", 0, 20, 50, 0,
                                "kozem:lost_cobble_20"),
                        item("extrautils2:compressedcobblestone", 1, 1, 25, 0,
                                "kozem:lost_compressed_1"),
                        item("extrautils2:compressedcobblestone", 3, 1, 10, 0,
                                "kozem:lost_compressed_3"),
                        item("extrautils2:compressedcobblestone", 7, 1, 1, 0,
                                "kozem:lost_compressed_7")) });
    }

    /**
     * One roll gated by RandomChanceWithLooting, whose chance is 0.1 plus 0.1 per looting level,
     * e.g. 0.4 at level three; the entry sets metadata to 10.
     */
    private static LootPool dropOfEvil() {
        final LootEntry entry = new LootEntryItem(
                requiredItem("extrautils2:ingredients"), 1, 0,
                new LootFunction[] {
                        new SetMetadata(NO_CONDITIONS,
                                new RandomValueRange(10.0F)
                        ) },
                NO_CONDITIONS, "xuLootDropOfEvil");
        return new LootPool(new LootEntry[] { entry },
                new LootCondition[] { new RandomChanceWithLooting(0.1F, 0.1F) },
                new RandomValueRange(1.0F), new RandomValueRange(0.0F),
                "xuLootDropOfEvil");
    }

    /**
     * Rolls and bonus rolls are uniform ranges between the given bounds; the pool itself has no
     * conditions.
     */
    private static LootPool pool(final String name, final float minRolls,
            final float maxRolls, final float minBonus, final float maxBonus,
            final LootEntry... entries) {
        return new LootPool(entries, NO_CONDITIONS,
                new RandomValueRange(minRolls, maxRolls),
                new RandomValueRange(minBonus, maxBonus), name);
    }

    /**
     * Functions are added only when needed: metadata 0 adds no SetMetadata and count 1 adds no
     * SetCount. Example: metadata 103, count 1 yields a single SetMetadata(103) function.
     */
    private static LootEntry item(final String id, final int meta, final int count,
            final int weight, final int quality, final String name) {
        final Item item = requiredItem(id);
        final List<LootFunction> functions = new ArrayList<>();
        if (meta != 0) {
            functions.add(new SetMetadata(NO_CONDITIONS,
                    new RandomValueRange(meta)));
        }
        if (count != 1) {
            functions.add(new SetCount(NO_CONDITIONS,
                    new RandomValueRange(count)));
        }
        return new LootEntryItem(item, weight, quality,
                functions.toArray(new LootFunction[0]), NO_CONDITIONS, name);
    }

    /**
     * Throws rather than returning null, so no entry is ever built around a missing item.
     */
    private static Item requiredItem(final String id) {
        final Item item = ForgeRegistries.ITEMS.getValue(
                new ResourceLocation(id));
        if (item == null) {
            throw new IllegalStateException("Missing loot item " + id);
        }
        return item;
    }

    private static LootEntry empty(final int weight, final int quality,
            final String name) {
        return new LootEntryEmpty(weight, quality, NO_CONDITIONS, name);
    }

    /**
     * Fails loudly when a table lacks the pool that the editing methods remove from and add to.
     */
    private static LootPool requiredPool(final LootTable table,
            final String name) {
        final LootPool pool = table.getPool(name);
        if (pool == null) {
            throw new IllegalStateException("Loot table is missing required pool " + name);
        }
        return pool;
    }

    private KozemLootHandler() {
    }
}
