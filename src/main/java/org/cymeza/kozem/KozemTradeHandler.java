/*
 * Adds villager trades through Forge's villager registry: three extra professions are registered
 * during the profession registry event, and installTrades later attaches trades to existing and
 * new careers. Careers are found by reading each profession's private career list through
 * reflection, and items are resolved by registry id, so any missing profession, career or item
 * aborts installation with an IllegalStateException. Trades are ITradeList callbacks: FixedTrade
 * offers one preset exchange, while RandomEnchantTrade rolls a price and an enchanted item each
 * time it runs. A static flag and counter record whether installation ran and how many trades it
 * attached.
 */
package org.cymeza.kozem;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Random;

import net.minecraft.enchantment.EnchantmentHelper;
import net.minecraft.entity.IMerchant;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.village.MerchantRecipe;
import net.minecraft.village.MerchantRecipeList;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.common.registry.VillagerRegistry;

public final class KozemTradeHandler {

    /**
     * Pairs of profession id and career name that each receive the same set of common trades; the
     * vtt entries only resolve once registerProfessions has put those professions in the registry.
     */
    private static final String[][] PROGRESSION_CAREERS = {
            {"minecraft:butcher", "butcher"},
            {"minecraft:butcher", "leather"},
            {"minecraft:smith", "armor"},
            {"minecraft:smith", "weapon"},
            {"minecraft:smith", "tool"},
            {"minecraft:farmer", "farmer"},
            {"minecraft:farmer", "fisherman"},
            {"minecraft:farmer", "shepherd"},
            {"minecraft:farmer", "fletcher"},
            {"minecraft:librarian", "librarian"},
            {"minecraft:librarian", "cartographer"},
            {"minecraft:priest", "cleric"},
            {"minecraft:priest", "necromancer"},
            {"minecraft:nitwit", "nitwit"},
            {"vtt:brewer", "brewer"},
            {"vtt:redstoner", "redstoner"},
            {"vtt:tinkerer", "tinkerer"}
    };

    /**
     * Set at the start of installTrades, before any trade is added, so later calls return at once.
     */
    private static boolean installed;
    /**
     * Number of trades attached by installTrades: 5 starter trades, 17 careers × 15 common trades
     * and the one enchanted shovel trade make 261 after a full run.
     */
    private static int installedCount;

    private KozemTradeHandler() {}

    /**
     * Handles the Forge registry event for villager professions; it must have fired before
     * installTrades, whose lookups of the vtt professions would otherwise throw.
     */
    @SubscribeEvent
    public static void registerProfessions(
            RegistryEvent.Register<VillagerRegistry.VillagerProfession> event) {
        registerProfession(event, "brewer");
        registerProfession(event, "redstoner");
        registerProfession(event, "tinkerer");
    }

    /**
     * Builds a vtt profession whose villager and zombie villager textures are named after it, e.g.
     * "brewer" gives vtt:textures/entity/villager/brewer.png. The career object is not kept:
     * career() later finds it in the profession's own career list.
     */
    private static void registerProfession(
            RegistryEvent.Register<VillagerRegistry.VillagerProfession> event, String name) {
        VillagerRegistry.VillagerProfession profession = new VillagerRegistry.VillagerProfession(
                "vtt:" + name,
                "vtt:textures/entity/villager/" + name + ".png",
                "vtt:textures/entity/zombie_villager/zombie_" + name + ".png");
        new VillagerRegistry.VillagerCareer(profession, name);
        event.getRegistry().register(profession);
    }

    /**
     * Ensures the priest has a necromancer career, then adds the starter trades, the common trades
     * for every listed career and one enchanted shovel trade for the tool smith at level 3. Any
     * failure, such as a missing item or career, is rethrown as an IllegalStateException.
     */
    public static void installTrades() {
        if (installed) return;
        installed = true;
        installedCount = 0;
        try {
            VillagerRegistry.VillagerProfession priest = profession("minecraft:priest");
            // Checked first so a second necromancer career is never attached; addStarterTrades
            // below needs this career to exist or career() throws.
            if (!hasCareer(priest, "necromancer")) {
                new VillagerRegistry.VillagerCareer(priest, "necromancer");
            }

            addStarterTrades();
            for (String[] target : PROGRESSION_CAREERS) {
                addCommonTrades(career(target[0], target[1]));
            }
            // Added directly rather than through add(), so the counter is bumped by hand
            // afterwards.
            career("minecraft:smith", "tool").addTrade(3, new EntityVillager.ITradeList[] {
                    new RandomEnchantTrade("minecraft:emerald", 0, 9, 12,
                            "minecraft:diamond_shovel", 0, 1)
            });
            installedCount++;
        } catch (Exception error) {
            throw new IllegalStateException("Unable to install Kozem villager trades", error);
        }
    }

    /**
     * Gives each new career and the nitwit one level-1 trade; the necromancer trade runs the other
     * way, buying 32 rotten flesh for one emerald.
     */
    private static void addStarterTrades() throws Exception {
        add(career("vtt:brewer", "brewer"), 1,
                fixed("minecraft:emerald", 0, 1, "minecraft:glass_bottle", 0, 3));

        add(career("vtt:redstoner", "redstoner"), 1,
                fixed("minecraft:emerald", 0, 1, "minecraft:redstone", 0, 4));

        add(career("vtt:tinkerer", "tinkerer"), 1,
                fixed("minecraft:emerald", 0, 1, "minecraft:iron_nugget", 0, 8));

        add(career("minecraft:priest", "necromancer"), 1,
                fixed("minecraft:rotten_flesh", 0, 32, "minecraft:emerald", 0, 1));

        add(career("minecraft:nitwit", "nitwit"), 1,
                fixed("minecraft:emerald", 0, 1, "minecraft:bread", 0, 4));
    }

    /**
     * Attaches the same fifteen trades to the given career, each paid with a coin of a given
     * metadata value and unlocked at levels 4 to 10. Called once per career, so every career gets
     * its own FixedTrade objects.
     */
    private static void addCommonTrades(VillagerRegistry.VillagerCareer career) throws Exception {
        add(career, 5,
                fixed("thermalfoundation:coin", 101, 1,
                        "galacticraftplanets:schematic", 0, 1));
        add(career, 5,
                fixed("thermalfoundation:coin", 101, 1,
                        "cymeza:teleporter_block_mars", 0, 1));
        add(career, 5,
                fixed("thermalfoundation:coin", 103, 1,
                        "galacticraftcore:rocket_workbench", 0, 1));
        add(career, 5,
                fixed("thermalfoundation:coin", 1, 1,
                        "bloodmagic:soul_forge", 0, 1));
        add(career, 5,
                fixed("thermalfoundation:coin", 1, 1,
                        "galacticraftplanets:basic_item_venus", 0, 1));
        add(career, 5,
                fixed("thermalfoundation:coin", 1, 1,
                        "cymeza:teleporter_block_venus", 0, 1));
        add(career, 4,
                fixed("thermalfoundation:coin", 72, 1,
                        "mekanismtools:obsidianhoe", 0, 1));
        add(career, 4,
                fixed("thermalfoundation:coin", 72, 1,
                        "cymeza:teleporter_block_compound", 0, 1));
        add(career, 4,
                fixed("thermalfoundation:coin", 72, 1,
                        "cymeza:teleporter_frame", 0, 3));
        add(career, 4,
                fixed("thermalfoundation:coin", 72, 2,
                        "cymeza:teleporter_block_mining_dimension", 0, 1));
        add(career, 5,
                fixed("thermalfoundation:coin", 96, 1,
                        "galacticraftcore:schematic", 1, 1));
        add(career, 7,
                fixed("thermalfoundation:coin", 96, 1,
                        "cymeza:teleporter_block_moon", 0, 1));
        // Built outside fixed() because it needs an NBT tag: the parsed compound is set on the
        // stack so the sold item carries stored data with amount 10 and gasName fusionfuel.
        ItemStack hohlraum = stack("mekanismgenerators:hohlraum", 0, 1);
        hohlraum.func_77982_d(JsonToNBT.func_180713_a(
                "{mekData:{stored:{amount:10,gasName:\"fusionfuel\"}}}"));
        add(career, 10, new FixedTrade(stack("thermalfoundation:coin", 1, 1), hohlraum));
        add(career, 6,
                fixed("thermalfoundation:coin", 67, 1,
                        "mekanism:polyethene", 2, 1));
        add(career, 6,
                fixed("thermalfoundation:coin", 67, 1,
                        "mekanism:basicalloy", 0, 1));
    }

    /**
     * Registers the trade at the given career level and counts it in installedCount.
     */
    private static void add(VillagerRegistry.VillagerCareer career, int level,
                            EntityVillager.ITradeList trade) {
        career.addTrade(level, trade);
        installedCount++;
    }

    private static FixedTrade fixed(String buyId, int buyMeta, int buyCount,
                                    String sellId, int sellMeta, int sellCount) {
        return new FixedTrade(stack(buyId, buyMeta, buyCount), stack(sellId, sellMeta, sellCount));
    }

    /**
     * Resolves an item by registry id and builds a stack with the given count and metadata; an
     * unknown id throws instead of producing a trade with no item.
     */
    private static ItemStack stack(String id, int meta, int count) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) {
            throw new IllegalStateException("Missing villager trade item " + id);
        }
        return new ItemStack(item, count, meta);
    }

    private static VillagerRegistry.VillagerProfession profession(String id) {
        VillagerRegistry.VillagerProfession profession =
                ForgeRegistries.VILLAGER_PROFESSIONS.getValue(new ResourceLocation(id));
        if (profession == null) {
            throw new IllegalStateException("Missing villager profession " + id);
        }
        return profession;
    }

    /**
     * Returns the first career of the profession whose name matches, throwing if none does; the
     * profession lookup itself throws for an unregistered id.
     */
    private static VillagerRegistry.VillagerCareer career(String professionId, String name)
            throws Exception {
        for (VillagerRegistry.VillagerCareer career : careers(profession(professionId))) {
            if (name.equals(career.getName())) return career;
        }
        throw new IllegalStateException("Missing villager career " + professionId + "/" + name);
    }

    private static boolean hasCareer(VillagerRegistry.VillagerProfession profession, String name)
            throws Exception {
        for (VillagerRegistry.VillagerCareer career : careers(profession)) {
            if (name.equals(career.getName())) return true;
        }
        return false;
    }

    /**
     * Reads the private careers field of the profession by reflection and returns that list
     * object, so careers created after the call also appear in it.
     */
    @SuppressWarnings("unchecked")
    private static List<VillagerRegistry.VillagerCareer> careers(
            VillagerRegistry.VillagerProfession profession) throws Exception {
        Field field = VillagerRegistry.VillagerProfession.class.getDeclaredField("careers");
        field.setAccessible(true);
        return (List<VillagerRegistry.VillagerCareer>) field.get(profession);
    }

    public static int installedCount() {
        return installedCount;
    }

    private static final class FixedTrade implements EntityVillager.ITradeList {
        private final ItemStack buy;
        private final ItemStack sell;

        private FixedTrade(ItemStack buy, ItemStack sell) {
            this.buy = buy;
            this.sell = sell;
        }

        /**
         * Adds one recipe each time it runs, built from func_77946_l of the stored buy and sell
         * stacks rather than from the stored instances.
         */
        @Override
        public void func_190888_a(IMerchant merchant, MerchantRecipeList recipes, Random random) {
            recipes.add(new MerchantRecipe(buy.func_77946_l(), sell.func_77946_l()));
        }
    }

    /**
     * Trade whose price and enchantment are rolled anew on every run; the item ids are held as
     * strings and resolved through stack() at that time.
     */
    private static final class RandomEnchantTrade implements EntityVillager.ITradeList {
        private final String buyId;
        private final int buyMeta;
        private final int minBuy;
        private final int maxBuy;
        private final String sellId;
        private final int sellMeta;
        private final int sellCount;

        private RandomEnchantTrade(String buyId, int buyMeta, int minBuy, int maxBuy,
                                   String sellId, int sellMeta, int sellCount) {
            this.buyId = buyId;
            this.buyMeta = buyMeta;
            this.minBuy = minBuy;
            this.maxBuy = maxBuy;
            this.sellId = sellId;
            this.sellMeta = sellMeta;
            this.sellCount = sellCount;
        }

        @Override
        public void func_190888_a(IMerchant merchant, MerchantRecipeList recipes, Random random) {
            // The price count lies between minBuy and maxBuy inclusive: for 9 and 12, nextInt(4)
            // yields 0 to 3, giving 9 to 12 emeralds.
            ItemStack buy = stack(buyId, buyMeta, minBuy + random.nextInt(maxBuy - minBuy + 1));
            ItemStack sell = stack(sellId, sellMeta, sellCount);
            // The sold stack is replaced by the result of func_77504_a with a level of 5 +
            // nextInt(15), i.e. 5 to 19.
            sell = EnchantmentHelper.func_77504_a(random, sell, 5 + random.nextInt(15), false);
            recipes.add(new MerchantRecipe(buy, sell));
        }
    }
}
