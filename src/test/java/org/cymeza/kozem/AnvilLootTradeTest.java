/*
 * Tests three content systems inside a started game host. Anvil recipes are fired by posting
 * AnvilUpdateEvent on the Forge bus, and loot edits are applied when LootTableLoadEvent is posted.
 * Villager careers and trades come from KozemTradeHandler. Every test reads registries and handler
 * state filled once by KozemHost.start, so tests that post events or reinstall trades also check
 * that repeat runs change nothing. The st and tagged helpers are package-visible and reused by
 * JeiTest.
 */
package org.cymeza.kozem;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.village.MerchantRecipe;
import net.minecraft.village.MerchantRecipeList;
import net.minecraft.world.storage.loot.LootEntry;
import net.minecraft.world.storage.loot.LootEntryItem;
import net.minecraft.world.storage.loot.LootPool;
import net.minecraft.world.storage.loot.LootTable;
import net.minecraft.world.storage.loot.RandomValueRange;
import net.minecraft.world.storage.loot.conditions.LootCondition;
import net.minecraft.world.storage.loot.conditions.RandomChanceWithLooting;
import net.minecraft.world.storage.loot.functions.LootFunction;
import net.minecraft.world.storage.loot.functions.SetMetadata;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AnvilUpdateEvent;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.common.registry.VillagerRegistry;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.host.KozemHost;

public class AnvilLootTradeTest {
    /**
     * Boots the host game in target/test-game once for the class; each test below depends on the
     * recipes, loot handlers and trades it loads.
     */
    @BeforeClass
    public static void start() throws Exception {
        KozemHost.start(new File("target/test-game"));
    }

    /**
     * The ItemStack constructor takes count before meta, the reverse of this helper's parameter
     * order.
     */
    static ItemStack st(String id, int meta, int count) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)), count, meta);
    }

    /**
     * Parses the SNBT and sets it as the stack's tag, mutating and returning the same stack so
     * calls can be nested.
     */
    static ItemStack tagged(ItemStack stack, String snbt) throws Exception {
        stack.func_77982_d(JsonToNBT.func_180713_a(snbt));
        return stack;
    }

    /**
     * Posts with an empty name and zero base cost; output, cost and material cost are then read
     * back from the event the handler filled.
     */
    private static AnvilUpdateEvent anvil(ItemStack left, ItemStack right) {
        AnvilUpdateEvent event = new AnvilUpdateEvent(left, right, "", 0);
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    @Test
    public void anvilRecipesFromJsonApplyOnAnvilUpdate() {
        // Three recipes are loaded; one book plus three dye of meta 4 gives an enchanted book at
        // cost 5 with 3 dye consumed.
        assertEquals(3, KozemAnvilHandler.recipes().size());
        AnvilUpdateEvent book = anvil(st("minecraft:book", 0, 1), st("minecraft:dye", 4, 3));
        assertEquals("minecraft:enchanted_book", book.getOutput().func_77973_b().getRegistryName().toString());
        assertEquals("{StoredEnchantments:[{id:16s,lvl:1s}]}", book.getOutput().func_77978_p().toString());
        assertEquals(5, book.getCost());
        assertEquals(3, book.getMaterialCost());
        AnvilUpdateEvent stone = anvil(st("minecraft:cobblestone", 0, 1), st("minecraft:iron_ingot", 0, 1));
        assertEquals("minecraft:stone", stone.getOutput().func_77973_b().getRegistryName().toString());
        assertEquals(1, stone.getCost());
    }

    @Test
    public void anvilMatchingRules() throws Exception {
        // right slot may hold more than the recipe; the cost taken is the recipe's count
        AnvilUpdateEvent more = anvil(st("minecraft:book", 0, 1), st("minecraft:dye", 4, 5));
        // The material cost is the recipe's 3, not the 5 present.
        assertEquals(3, more.getMaterialCost());
        assertFalse(more.getOutput().func_190926_b());
        // mutating a produced output must not change the recipe
        more.getOutput().func_77982_d(null);
        // A fresh match still carries its tag, so clearing the previous output's tag did not reach
        // the stored recipe result.
        assertTrue(anvil(st("minecraft:book", 0, 1), st("minecraft:dye", 4, 3)).getOutput().func_77942_o());
        // The left count must match exactly: two books give no output, and so do only 2 dye on the
        // right or dye of the wrong meta.
        assertTrue(anvil(st("minecraft:book", 0, 2), st("minecraft:dye", 4, 3)).getOutput().func_190926_b());
        assertTrue(anvil(st("minecraft:book", 0, 1), st("minecraft:dye", 4, 2)).getOutput().func_190926_b());
        assertTrue(anvil(st("minecraft:book", 0, 1), st("minecraft:dye", 0, 3)).getOutput().func_190926_b());
        // NBT on the left must equal the recipe's exactly
        ItemStack named = tagged(st("minecraft:iron_sword", 0, 1), "{display:{Name:\"Kozem\"}}");
        AnvilUpdateEvent sword = anvil(named, st("minecraft:diamond", 0, 2));
        assertEquals("minecraft:diamond_sword", sword.getOutput().func_77973_b().getRegistryName().toString());
        // The named sword recipe costs 10 levels.
        assertEquals(10, sword.getCost());
        // An untagged sword and a sword with a different name both fail, since the left tag must
        // be equal, not merely contain the name.
        assertTrue(anvil(st("minecraft:iron_sword", 0, 1), st("minecraft:diamond", 0, 2)).getOutput().func_190926_b());
        ItemStack other = tagged(st("minecraft:iron_sword", 0, 1), "{display:{Name:\"Other\"}}");
        assertTrue(anvil(other, st("minecraft:diamond", 0, 2)).getOutput().func_190926_b());
    }

    /**
     * Returns entry names in pool order, so the assertions below check order as well as
     * membership.
     */
    private static List<String> names(LootPool pool) {
        List<String> names = new ArrayList<>();
        for (LootEntry entry : pool.getEntries()) names.add(entry.getEntryName());
        return names;
    }

    /**
     * Fails with the table and pool name in the message when the pool is missing.
     */
    private static LootPool pool(String table, String pool) {
        LootPool result = KozemHost.lootTable(table).getPool(pool);
        assertNotNull(table + " " + pool, result);
        return result;
    }

    @Test
    public void lootTablesEditedOnLoad() {
        // The junk fishing main pool ends up holding exactly these two kozem entries, in this
        // order.
        assertEquals(java.util.Arrays.asList("kozem:fishing_nether_wart", "kozem:fishing_soul_sand"),
                names(pool("minecraft:gameplay/fishing/junk", "main")));
        // Whole tables can be emptied: both of these have no pools left.
        assertTrue(KozemHost.lootTable("minecraft:gameplay/fishing/treasure").getPools().isEmpty());
        assertTrue(KozemHost.lootTable("lostcities:chests/raildungeonchest").getPools().isEmpty());
        // The nether bridge main pool has kozem:nether_elytra after the two vanilla entries.
        assertEquals(java.util.Arrays.asList("minecraft:diamond", "minecraft:iron_ingot", "kozem:nether_elytra"),
                names(pool("minecraft:chests/nether_bridge", "main")));
        assertEquals(java.util.Arrays.asList("kozem:end_coin"), names(pool("minecraft:chests/end_city_treasure", "cymezaLoot")));
        assertEquals(java.util.Arrays.asList("kozem:shulker_empty", "kozem:shulker_coin"),
                names(pool("minecraft:entities/shulker", "cymezaLoot3")));
        // The shulker pool's bonus-roll range reads exactly 1.0; a delta of 0 demands exact
        // equality.
        assertEquals(1.0F, pool("minecraft:entities/shulker", "cymezaLoot3").getBonusRolls().func_186512_b(), 0);
        assertEquals(java.util.Arrays.asList("kozem:elder_guardian_coin"),
                names(pool("minecraft:entities/elder_guardian", "cymezaLoot1")));
        assertEquals(java.util.Arrays.asList("kozem:guardian_empty", "kozem:guardian_coin"),
                names(pool("minecraft:entities/guardian", "cymezaLoot2")));
        assertEquals(java.util.Arrays.asList("kozem:rabbit_foot"), names(pool("minecraft:entities/rabbit", "cymezaLoot4")));
        LootPool evil = pool("minecraft:entities/wither_skeleton", "xuLootDropOfEvil");
        LootEntryItem drop = (LootEntryItem) evil.getEntries().get(0);
        // The drop's first function is SetMetadata, with a range that reads 10.0.
        assertEquals(10.0F, ((SetMetadata) drop.getFunctions()[0]).getRange().func_186509_a(), 0);
        // At looting level 3, the pool's first condition gives a chance of 0.4, within 1e-6.
        assertEquals(0.4F, ((RandomChanceWithLooting) evil.getConditions()[0]).chanceAt(3), 1e-6);
        LootTable city = KozemHost.lootTable("lostcities:chests/lostcitychest");
        // The city chest keeps a single pool, torgoLoot111, whose entry weights sum to 336.
        assertEquals(1, city.getPools().size());
        int weight = 0;
        for (LootEntry entry : pool("lostcities:chests/lostcitychest", "torgoLoot111").getEntries()) weight += entry.getWeight();
        assertEquals(336, weight);
    }

    /**
     * Returns event.getTable() so a test can tell whether the handler swapped the table or changed
     * it in place.
     */
    private static LootTable post(String name, LootTable table) {
        LootTableLoadEvent event = new LootTableLoadEvent(new ResourceLocation(name), table);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getTable();
    }

    /**
     * Builds a one-entry pool with no conditions, exactly 1 roll and 0 bonus rolls, under the
     * caller's name.
     */
    private static LootPool single(String name, LootEntry entry) {
        return new LootPool(new LootEntry[] {entry}, new LootCondition[0], new RandomValueRange(1), new RandomValueRange(0), name);
    }

    @Test
    public void lootEditRules() {
        // an existing drop-of-evil pool is replaced, not duplicated
        LootTable wither = new LootTable(new LootPool[] {single("xuLootDropOfEvil", new LootEntryItem(
                st("minecraft:bone", 0, 1).func_77973_b(), 1, 0, new LootFunction[0], new LootCondition[0], "old"))});
        post("minecraft:entities/wither_skeleton", wither);
        // Still one pool, and its only entry is named xuLootDropOfEvil rather than "old".
        assertEquals(1, wither.getPools().size());
        assertEquals(java.util.Arrays.asList("xuLootDropOfEvil"), names(wither.getPool("xuLootDropOfEvil")));
        // a vanilla table missing its "main" pool fails loudly
        try {
            post("minecraft:gameplay/fishing/junk", new LootTable(new LootPool[0]));
            fail("missing main pool accepted");
        } catch (IllegalStateException expected) {
            // The error message has to name the missing pool.
            assertTrue(expected.getMessage().contains("main"));
        }
        // unlisted tables are left as they are
        LootTable other = new LootTable(new LootPool[] {single("main", new LootEntryItem(
                st("minecraft:bone", 0, 1).func_77973_b(), 1, 0, new LootFunction[0], new LootCondition[0], "minecraft:bone"))});
        // assertSame shows that the handler returned the same table object, and its main pool
        // still holds only the bone.
        assertSame(other, post("minecraft:chests/simple_dungeon", other));
        assertEquals(java.util.Arrays.asList("minecraft:bone"), names(other.getPool("main")));
    }

    /**
     * Matches the career name exactly and returns the first hit; it fails if the profession or the
     * career is absent.
     */
    private static VillagerRegistry.VillagerCareer career(String profession, String name) {
        VillagerRegistry.VillagerProfession p = ForgeRegistries.VILLAGER_PROFESSIONS.getValue(new ResourceLocation(profession));
        assertNotNull(profession, p);
        for (VillagerRegistry.VillagerCareer career : p.getCareers()) if (career.getName().equals(name)) return career;
        throw new AssertionError("no career " + profession + "/" + name);
    }

    /**
     * Runs one trade generator with a null merchant and a seeded Random into a fresh list, then
     * returns the first recipe it added.
     */
    private static MerchantRecipe offer(VillagerRegistry.VillagerCareer career, int level, int index, long seed) {
        MerchantRecipeList list = new MerchantRecipeList();
        career.getTrades(level).get(index).func_190888_a(null, list, new Random(seed));
        return list.get(0);
    }

    /**
     * Sums the trade lists for levels 1 through getTradeLevels, inclusive.
     */
    private static int tradeCount(VillagerRegistry.VillagerCareer career) {
        int count = 0;
        for (int level = 1; level <= career.getTradeLevels(); level++) count += career.getTrades(level).size();
        return count;
    }

    @Test
    public void villagerProfessionsAndTradesInstalled() {
        for (String name : new String[] {"brewer", "redstoner", "tinkerer"}) {
            VillagerRegistry.VillagerCareer career = career("vtt:" + name, name);
            // Each of the three vtt careers has 16 trades spread over 10 levels.
            assertEquals(16, tradeCount(career));
            assertEquals(10, career.getTradeLevels());
        }
        // 261 trades are installed across all careers.
        assertEquals(261, KozemTradeHandler.installedCount());
        MerchantRecipe bottles = offer(career("vtt:brewer", "brewer"), 1, 0, 0);
        assertEquals("minecraft:emerald", bottles.getItemToBuy().func_77973_b().getRegistryName().toString());
        assertEquals(3, bottles.getItemToSell().func_190916_E());
        // The necromancer career's first level-1 trade asks for 32 of its buy item.
        MerchantRecipe flesh = offer(career("minecraft:priest", "necromancer"), 1, 0, 0);
        assertEquals(32, flesh.getItemToBuy().func_190916_E());
        // The smith tool career has 16 trades after install; the armor career has 15.
        assertEquals(16, tradeCount(career("minecraft:smith", "tool")));
        assertEquals(15, tradeCount(career("minecraft:smith", "armor")));
    }

    @Test
    public void tradeRules() {
        VillagerRegistry.VillagerCareer tool = career("minecraft:smith", "tool");
        // a second install adds nothing
        KozemTradeHandler.installTrades();
        assertEquals(261, KozemTradeHandler.installedCount());
        assertEquals(16, tradeCount(tool));
        // Reinstalling does not add a second necromancer career either.
        assertEquals(1, countCareers("minecraft:priest", "necromancer"));
        // the level 3 enchant trade asks 9 to 12 emeralds for a diamond shovel
        for (long seed = 0; seed < 20; seed++) {
            // Twenty seeds sample the random price, and every one must land within 9 to 12.
            MerchantRecipe shovel = offer(tool, 3, 0, seed);
            int price = shovel.getItemToBuy().func_190916_E();
            assertTrue("price " + price, price >= 9 && price <= 12);
            assertEquals("minecraft:diamond_shovel", shovel.getItemToSell().func_77973_b().getRegistryName().toString());
        }
        // the shared hohlraum template is copied per offer
        List<EntityVillager.ITradeList> level10 = tool.getTrades(10);
        MerchantRecipe first = offer(tool, 10, 0, 0);
        // The level-10 offer's sell item carries this exact tag.
        assertEquals("{mekData:{stored:{amount:10,gasName:\"fusionfuel\"}}}", first.getItemToSell().func_77978_p().toString());
        first.getItemToSell().func_77982_d(null);
        // Clearing the first offer's tag leaves the next offer tagged, so each call gets its own
        // copy; the level still holds a single trade.
        assertTrue(offer(tool, 10, 0, 0).getItemToSell().func_77942_o());
        assertEquals(1, level10.size());
    }

    /**
     * Counts every career with the name, which catches duplicates that career() would hide by
     * returning the first match.
     */
    private static int countCareers(String profession, String name) {
        int count = 0;
        for (VillagerRegistry.VillagerCareer career : ForgeRegistries.VILLAGER_PROFESSIONS
                .getValue(new ResourceLocation(profession)).getCareers()) if (career.getName().equals(name)) count++;
        return count;
    }
}
