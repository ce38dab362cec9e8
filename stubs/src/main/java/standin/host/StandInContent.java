// Stand-in game content: the blocks, items, fluids, creatures, biomes, professions, loot tables and
// native recipe and table entries of the stand-in game and the mods that Kozem names. Not a class of
// the real game.
package standin.host;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import appeng.api.AEApi;
import appeng.items.parts.ItemFacade;
import WayofTime.bloodmagic.api.impl.BloodMagicAPI;
import WayofTime.bloodmagic.api.impl.BloodMagicRecipeRegistrar;
import cofh.thermalexpansion.util.managers.dynamo.CompressionManager;
import cofh.thermalexpansion.util.managers.dynamo.EnervationManager;
import cofh.thermalexpansion.util.managers.dynamo.MagmaticManager;
import cofh.thermalexpansion.util.managers.dynamo.NumismaticManager;
import cofh.thermalexpansion.util.managers.dynamo.ReactantManager;
import cofh.thermalexpansion.util.managers.dynamo.SteamManager;
import cofh.thermalexpansion.util.managers.machine.CompactorManager;
import cofh.thermalexpansion.util.managers.machine.CrucibleManager;
import cofh.thermalexpansion.util.managers.machine.ExtruderManager;
import cofh.thermalexpansion.util.managers.machine.FurnaceManager;
import cofh.thermalexpansion.util.managers.machine.PulverizerManager;
import cofh.thermalexpansion.util.managers.machine.SmelterManager;
import cofh.thermalexpansion.util.managers.machine.TransposerManager;
import com.brandon3055.draconicevolution.api.fusioncrafting.FusionRecipeAPI;
import com.brandon3055.draconicevolution.api.fusioncrafting.SimpleFusionRecipe;
import com.brandon3055.draconicevolution.api.itemupgrade.FusionUpgradeRecipe;
import com.brandon3055.draconicevolution.items.tools.WyvernBow;
import com.rwtema.extrautils2.crafting.ResonatorRecipe;
import com.rwtema.extrautils2.tile.TileResonator;
import mekanism.common.recipe.RecipeHandler;
import micdoodle8.mods.galacticraft.api.GalacticraftRegistry;
import micdoodle8.mods.galacticraft.api.recipe.CircuitFabricatorRecipes;
import micdoodle8.mods.galacticraft.api.recipe.CompressorRecipes;
import micdoodle8.mods.galacticraft.core.recipe.NasaWorkbenchRecipe;
import net.minecraft.block.Block;
import net.minecraft.block.material.Material;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.boss.EntityWither;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.entity.passive.EntityWolf;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemBlock;
import net.minecraft.item.ItemFood;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.Ingredient;
import net.minecraft.item.crafting.ShapelessRecipes;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.storage.loot.LootEntry;
import net.minecraft.world.storage.loot.LootEntryItem;
import net.minecraft.world.storage.loot.LootPool;
import net.minecraft.world.storage.loot.LootTable;
import net.minecraft.world.storage.loot.RandomValueRange;
import net.minecraft.world.storage.loot.conditions.LootCondition;
import net.minecraft.world.storage.loot.functions.LootFunction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.UniversalBucket;
import net.minecraftforge.fluids.capability.templates.FluidHandlerItemStack;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.common.registry.VillagerRegistry;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraftforge.oredict.OreDictionary;
import se.gory_moon.horsepower.recipes.GrindstoneRecipe;
import se.gory_moon.horsepower.recipes.HPRecipes;

final class StandInContent {
    private static final String[] BLOCKS = {
        "minecraft:cobblestone", "minecraft:stone", "minecraft:gravel", "minecraft:sand", "minecraft:iron_ore",
        "minecraft:log", "minecraft:chest", "minecraft:iron_block", "minecraft:soul_sand", "minecraft:tripwire_hook",
        "cymeza:teleporter_block_end", "cymeza:teleporter_block_hunting_dimension", "cymeza:teleporter_block_mars",
        "cymeza:teleporter_block_mining_dimension", "cymeza:teleporter_block_moon", "cymeza:teleporter_block_nether",
        "cymeza:teleporter_block_compound", "cymeza:teleporter_block_twilight_forest",
        "cymeza:teleporter_block_venus", "cymeza:teleporter_frame", "bloodmagic:soul_forge",
        "galacticraftcore:rocket_workbench", "extrautils2:compressedcobblestone"
    };
    private static final String[] ITEMS = {
        "minecraft:iron_ingot", "minecraft:iron_nugget", "minecraft:gold_ingot", "minecraft:diamond",
        "minecraft:emerald", "minecraft:redstone", "minecraft:stick", "minecraft:string", "minecraft:bone",
        "minecraft:beef", "minecraft:sugar", "minecraft:rabbit_foot", "minecraft:blaze_powder",
        "minecraft:glass_bottle", "minecraft:book", "minecraft:bow", "minecraft:coal", "minecraft:enchanted_book",
        "minecraft:iron_sword", "minecraft:diamond_sword", "minecraft:diamond_shovel", "minecraft:bread",
        "minecraft:rotten_flesh", "minecraft:leather", "minecraft:leather_boots", "minecraft:fishing_rod",
        "minecraft:bowl", "minecraft:bucket",
        "thermalfoundation:material", "thermalfoundation:coin", "appliedenergistics2:material",
        "appliedenergistics2:storage_cell_1k", "appliedenergistics2:storage_cell_4k", "mekanism:energycube",
        "mekanism:basicalloy", "mekanism:otherdust", "mekanism:polyethene", "mekanismgenerators:hohlraum",
        "mekanismtools:obsidianhoe", "draconicevolution:tool_upgrade", "extrautils2:ingredients",
        "galacticraftcore:rocket_t1", "galacticraftplanets:rocket_t2", "galacticraftplanets:rocket_t3",
        "galacticraftcore:schematic", "galacticraftplanets:schematic", "galacticraftplanets:basic_item_venus",
        "colytra:elytra_bauble", "biomesoplenty:bamboo", "biomesoplenty:plant_1", "rftools:modular_storage"
    };
    /** Loot tables the game loads, each with the entries of its pool "main" (named after their items). */
    private static final String[][] LOOT = {
        {"minecraft:gameplay/fishing/junk", "minecraft:leather_boots", "minecraft:leather", "minecraft:bone",
            "minecraft:potion", "minecraft:string", "minecraft:fishing_rod", "minecraft:bowl", "minecraft:stick",
            "minecraft:dye", "minecraft:tripwire_hook", "minecraft:rotten_flesh"},
        {"minecraft:gameplay/fishing/treasure", "minecraft:bow", "minecraft:enchanted_book"},
        {"minecraft:chests/nether_bridge", "minecraft:diamond", "minecraft:iron_ingot", "minecraft:nether_wart"},
        {"minecraft:chests/end_city_treasure", "minecraft:diamond", "minecraft:emerald"},
        {"minecraft:entities/shulker"}, {"minecraft:entities/elder_guardian"}, {"minecraft:entities/guardian"},
        {"minecraft:entities/rabbit", "minecraft:leather"}, {"minecraft:entities/wither_skeleton", "minecraft:bone"},
        {"lostcities:chests/lostcitychest", "minecraft:bread"}, {"lostcities:chests/raildungeonchest", "minecraft:bread"}
    };
    static final Map<ResourceLocation, LootTable> LOADED_LOOT = new LinkedHashMap<>();

    private StandInContent() {
    }

    /** The game's own content, registered before the mods' registry events. */
    static void registerGame() {
        for (String id : BLOCKS) {
            // Each block here is a bare Block with the same rock material and no behaviour, unlike
            // the game, where chests, sand, gravel, logs and the rest are their own block classes
            // with their own materials.
            Block block = new Block(Material.field_151576_e).setRegistryName(new ResourceLocation(id));
            ForgeRegistries.BLOCKS.register(block);
            ForgeRegistries.ITEMS.register(new ItemBlock(block).setRegistryName(block.getRegistryName()));
        }
        for (String id : ITEMS) item(id, new Item());
        item("minecraft:cooked_beef", new ItemFood(8, 0.8F, true));
        item("draconicevolution:wyvern_bow", new WyvernBow());
        item("thermalexpansion:tank", new TankItem());
        item("simplybackpacks:commonbackpack", new BackpackItem());
        item("simplybackpacks:uncommonbackpack", new BackpackItem());
        // The items whose metas Kozem's data names list those metas in the search tab.
        subtypes("thermalfoundation:material", 0, 24, 25, 32, 131, 165);
        subtypes("thermalfoundation:coin", 0, 1, 67);
        subtypes("appliedenergistics2:material", 0, 36);
        subtypes("draconicevolution:tool_upgrade", 0, 5, 6);
        subtypes("extrautils2:ingredients", 0, 1);
        subtypes("galacticraftcore:rocket_t1", 0, 1, 2, 3);
        subtypes("galacticraftplanets:rocket_t2", 0, 1, 2, 3);
        subtypes("galacticraftplanets:rocket_t3", 0, 1, 2, 3);
        subtypes("minecraft:coal", 0, 1);
        // Only dye metas 0, 4 and 15 are listed as subtypes here, while the game's dye item has
        // sixteen.
        subtypes("minecraft:dye", 0, 4, 15);
        subtypes("thermalexpansion:tank", 0, 1);
        ItemFacade facade = new ItemFacade();
        item("appliedenergistics2:facade", facade);
        facade.addTexture(stack("minecraft:cobblestone", 0));
        facade.addTexture(stack("minecraft:stone", 0));
        AEApi.instance().definitions().items().facade().setItem(facade);
        FluidRegistry.registerFluid(new Fluid("lava", new ResourceLocation("minecraft", "blocks/lava_still"),
                new ResourceLocation("minecraft", "blocks/lava_flow")));
        // Only these few ore-dictionary entries exist here, unlike Forge, which also registers
        // many vanilla names of its own, such as plankWood, logWood, ingotGold and gemDiamond.
        OreDictionary.registerOre("ingotIron", stack("minecraft:iron_ingot", 0));
        OreDictionary.registerOre("stickWood", stack("minecraft:stick", 0));
        OreDictionary.registerOre("stickWood", stack("biomesoplenty:bamboo", 0));
        OreDictionary.registerOre("chest", stack("minecraft:chest", 0));
        OreDictionary.registerOre("dustObsidian", stack("mekanism:otherdust", 6));
        OreDictionary.registerOre("crystalCertusQuartz", stack("appliedenergistics2:material", 1));
        registerCreatures();
        for (String name : new String[] {"butcher", "smith", "farmer", "librarian", "priest", "nitwit"}) {
            ForgeRegistries.VILLAGER_PROFESSIONS.register(new VillagerRegistry.VillagerProfession("minecraft:" + name,
                    "minecraft:textures/entity/villager/" + name + ".png",
                    "minecraft:textures/entity/zombie_villager/zombie_" + name + ".png"));
        }
        String[][] careers = {{"butcher", "butcher", "leather"}, {"smith", "armor", "weapon", "tool"},
            {"farmer", "farmer", "fisherman", "shepherd", "fletcher"}, {"librarian", "librarian", "cartographer"},
            {"priest", "cleric"}, {"nitwit", "nitwit"}};
        for (String[] row : careers) {
            VillagerRegistry.VillagerProfession profession =
                    ForgeRegistries.VILLAGER_PROFESSIONS.getValue(new ResourceLocation("minecraft", row[0]));
            // Careers get no trades here, unlike the game, whose vanilla careers carry their trade
            // lists.
            for (int i = 1; i < row.length; i++) new VillagerRegistry.VillagerCareer(profession, row[i]);
        }
        registerNativeTables();
    }

    /** Forge's universal bucket, registered with the items once the mods have been constructed. */
    static void registerBucket() {
        if (FluidRegistry.isUniversalBucketEnabled()) {
            ForgeRegistries.ITEMS.register(UniversalBucket.INSTANCE.setRegistryName("forge:bucketfilled"));
        }
    }

    /** Native recipes, added while the recipe registry event runs, ahead of Kozem's sweep. */
    static void registerNativeRecipes() {
        NonNullList<Ingredient> log = NonNullList.func_191196_a();
        log.add(Ingredient.func_193369_a(stack("minecraft:log", 0)));
        // The stick recipe here is shapeless and makes four sticks from a single log, unlike the
        // game's shaped "minecraft:stick" recipe, which makes four sticks from two planks.
        IRecipe planks = new ShapelessRecipes("", stack("minecraft:stick", 0, 4), log);
        ForgeRegistries.RECIPES.register(planks.setRegistryName(new ResourceLocation("minecraft", "stick")));
    }

    /** Native entries in the game's and mods' tables, so the jobs that replace or clear them have something to replace. */
    private static void registerNativeTables() {
        ItemStack ore = stack("minecraft:iron_ore", 0), ingot = stack("minecraft:iron_ingot", 0);
        ItemStack cobble = stack("minecraft:cobblestone", 0), gravel = stack("minecraft:gravel", 0);
        Fluid lava = FluidRegistry.getFluid("lava");
        FurnaceRecipes.func_77602_a().func_151394_a(stack("minecraft:beef", 0), stack("minecraft:cooked_beef", 0), 0.35F);
        PulverizerManager.addRecipe(4000, ore, stack("thermalfoundation:material", 0, 2), gravel, 20);
        FurnaceManager.addRecipe(2000, ore, ingot);
        SmelterManager.addRecipe(4000, ore, stack("minecraft:sand", 0), ingot, ItemStack.field_190927_a, 0);
        CompactorManager.addRecipe(4000, stack("minecraft:iron_nugget", 0, 9), ingot, CompactorManager.Mode.ALL);
        CrucibleManager.addRecipe(8000, cobble, new FluidStack(lava, 1000));
        ExtruderManager.addRecipeIgneous(800, cobble, new FluidStack(lava, 0), new FluidStack(FluidRegistry.WATER, 0));
        TransposerManager.addFillRecipe(400, stack("minecraft:bucket", 0), stack("minecraft:potion", 0),
                new FluidStack(FluidRegistry.WATER, 1000), false);
        SteamManager.addFuel(stack("minecraft:coal", 0), 32000);
        MagmaticManager.addFuel("lava", 40000);
        CompressionManager.addFuel("lava", 100000);
        EnervationManager.addFuel(stack("minecraft:redstone", 0), 32000);
        NumismaticManager.addFuel(stack("thermalfoundation:coin", 1), 100000);
        ReactantManager.addReaction(stack("minecraft:sugar", 0), lava, 20000);
        AEApi.instance().registries().grinder().addRecipe(new AEApi.GrinderRecipe(ore, gravel, 4));
        AEApi.instance().registries().inscriber().addRecipe(new AEApi.InscriberRecipe(
                stack("appliedenergistics2:material", 0), stack("minecraft:gold_ingot", 0)));
        BloodMagicRecipeRegistrar blood = BloodMagicAPI.INSTANCE.getRecipeRegistrar();
        blood.addBloodAltar(Ingredient.func_193369_a(ingot), stack("minecraft:gold_ingot", 0), 0, 1000, 5, 5);
        blood.addTartaricForge(stack("minecraft:diamond", 0), 0, 0, Ingredient.func_193369_a(ingot));
        blood.addAlchemyTable(stack("minecraft:string", 0), 100, 200, Ingredient.func_193369_a(stack("minecraft:stick", 0)));
        blood.addAlchemyArray(Ingredient.func_193369_a(ingot), Ingredient.func_193369_a(stack("minecraft:redstone", 0)), ore);
        blood.addSacrificeCraft(stack("minecraft:bone", 0), 2.0, Ingredient.func_193369_a(stack("minecraft:rotten_flesh", 0)));
        TileResonator.resonatorRecipes.add(new ResonatorRecipe(ingot, stack("extrautils2:ingredients", 0), 800, false));
        FusionRecipeAPI.addRecipe(new SimpleFusionRecipe(stack("minecraft:diamond", 0), ingot, 1000, 0, ore));
        FusionRecipeAPI.addRecipe(new FusionUpgradeRecipe("drawSpeed", stack("draconicevolution:tool_upgrade", 0),
                1000, 0, 1, ingot));
        RecipeHandler.addCrusherRecipe(cobble, gravel);
        RecipeHandler.addThermalEvaporationRecipe(new FluidStack(FluidRegistry.WATER, 10), new FluidStack(lava, 1));
        HashMap<Integer, ItemStack> slots = new HashMap<>();
        slots.put(1, ingot);
        GalacticraftRegistry.addT1RocketRecipe(new NasaWorkbenchRecipe(stack("galacticraftcore:rocket_t1", 0), slots));
        GalacticraftRegistry.addT2RocketRecipe(new NasaWorkbenchRecipe(stack("galacticraftplanets:rocket_t2", 0), slots));
        GalacticraftRegistry.addT3RocketRecipe(new NasaWorkbenchRecipe(stack("galacticraftplanets:rocket_t3", 0), slots));
        CircuitFabricatorRecipes.addRecipe(stack("minecraft:redstone", 0), stack("minecraft:diamond", 0));
        CompressorRecipes.addShapelessRecipe(ingot, stack("minecraft:iron_nugget", 0));
        HPRecipes.instance().addConfiguredRecipe(new GrindstoneRecipe(stack("minecraft:bone", 0),
                stack("minecraft:dye", 15, 3), ItemStack.field_190927_a, 0, 12));
    }

    private static void registerCreatures() {
        Biome plains = new Biome("Plains").setRegistryName(new ResourceLocation("minecraft", "plains"));
        ForgeRegistries.BIOMES.register(plains);
        // "minecraft:zombie" is backed here by the bare Zombie class below, not by the game's
        // zombie class with its behaviour.
        creature("minecraft:zombie", "Zombie", Zombie.class);
        creature("minecraft:wither", "WitherBoss", EntityWither.class);
        creature("minecraft:wolf", "Wolf", EntityWolf.class);
        creature("minecraft:villager", "Villager", EntityVillager.class);
        // The plains monster list here holds only the zombie (weight 95, groups of 4 to 4), while
        // the game's plains also spawn spiders, skeletons, creepers and other monsters.
        plains.func_76747_a(EnumCreatureType.MONSTER).add(new Biome.SpawnListEntry(Zombie.class, 95, 4, 4));
        // Wolves spawn on the plains here (weight 5, groups of 4), while the game's plains list
        // sheep, pigs, chickens, cows and horses as creatures and gives them no wolves.
        plains.func_76747_a(EnumCreatureType.CREATURE).add(new Biome.SpawnListEntry(EntityWolf.class, 5, 4, 4));
    }

    private static void creature(String id, String name, Class<? extends EntityLiving> type) {
        ForgeRegistries.ENTITIES.register(new EntityEntry(type, name).setRegistryName(new ResourceLocation(id)));
    }

    /** Loads the game's loot tables; the caller fires LootTableLoadEvent for each. */
    static Map<ResourceLocation, LootTable> lootTables() {
        // Each table here gets one pool, "main", that always rolls once and gives its items at
        // weight 10 with no count functions or conditions. The game's tables use varied weights
        // and functions, and the game's fishing junk table also gives its items unequal weights.
        // Entity tables that name no items, such as shulker or guardian, get an empty pool here,
        // while in the game those creatures drop items.
        Map<ResourceLocation, LootTable> tables = new LinkedHashMap<>();
        for (String[] row : LOOT) {
            LootEntry[] entries = new LootEntry[row.length - 1];
            for (int i = 1; i < row.length; i++) {
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(row[i]));
                entries[i - 1] = new LootEntryItem(item, 10, 0, new LootFunction[0], new LootCondition[0], row[i]);
            }
            tables.put(new ResourceLocation(row[0]), new LootTable(new LootPool[] {new LootPool(entries,
                    new LootCondition[0], new RandomValueRange(1.0F, 1.0F), new RandomValueRange(0.0F, 0.0F), "main")}));
        }
        return tables;
    }

    private static void item(String id, Item item) {
        ForgeRegistries.ITEMS.register(item.setRegistryName(new ResourceLocation(id)));
    }

    private static void subtypes(String id, int... metas) {
        ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)).setSubtypes(metas);
    }

    static ItemStack stack(String id, int meta) {
        return stack(id, meta, 1);
    }

    static ItemStack stack(String id, int meta, int count) {
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) throw new IllegalArgumentException("Unknown item " + id);
        return new ItemStack(item, count, meta);
    }

    /** A zombie: a hostile creature that spawns on the plains. */
    public static class Zombie extends EntityLiving implements IMob {
        public Zombie(World world) {
            super(world);
        }
    }

    /** Thermal's portable tank: its fluid lives under BlockEntityTag; meta 1 holds more. */
    static final class TankItem extends Item {
        @Override
        public ICapabilityProvider initCapabilities(ItemStack stack, NBTTagCompound nbt) {
            return new FluidHandlerItemStack(stack, stack.func_77960_j() == 0 ? 8000 : 12000) {
                @Override
                public FluidStack getFluid() {
                    NBTTagCompound tag = container.func_77978_p();
                    if (tag == null || !tag.func_150297_b("BlockEntityTag", 10)) return null;
                    return FluidStack.loadFluidStackFromNBT(tag.func_74775_l("BlockEntityTag"));
                }

                @Override
                protected void setFluid(FluidStack fluid) {
                    if (!container.func_77942_o()) container.func_77982_d(new NBTTagCompound());
                    container.func_77978_p().func_74782_a("BlockEntityTag", fluid.writeToNBT(new NBTTagCompound()));
                }

                @Override
                protected void setContainerToEmpty() {
                    if (container.func_77942_o()) container.func_77978_p().func_82580_o("BlockEntityTag");
                }
            };
        }
    }

    /** A backpack: an inventory and a filter, both kept in the stack's tag ("inv" and "filter"). */
    static final class BackpackItem extends Item {
        BackpackItem() {
            func_77625_d(1);
        }

        @Override
        public ICapabilityProvider initCapabilities(final ItemStack stack, NBTTagCompound nbt) {
            return new ICapabilityProvider() {
                @Override
                public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
                    return capability == CapabilityItemHandler.ITEM_HANDLER_CAPABILITY;
                }

                @Override
                public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
                    return hasCapability(capability, facing)
                            ? CapabilityItemHandler.ITEM_HANDLER_CAPABILITY.<T>cast(new BackpackHandler(stack)) : null;
                }
            };
        }
    }

    public static final class BackpackHandler extends ItemStackHandler {
        private final ItemStack stack;
        private final ItemStackHandler filter = new ItemStackHandler(16);

        BackpackHandler(ItemStack stack) {
            super(18);
            this.stack = stack;
            NBTTagCompound tag = stack.func_77978_p();
            if (tag != null && tag.func_150297_b("inv", 10)) deserializeNBT(tag.func_74775_l("inv"));
            if (tag != null && tag.func_150297_b("filter", 10)) filter.deserializeNBT(tag.func_74775_l("filter"));
        }

        public IItemHandler getFilter() {
            return filter;
        }

        @Override
        public void setStackInSlot(int slot, ItemStack value) {
            super.setStackInSlot(slot, value);
            if (!stack.func_77942_o()) stack.func_77982_d(new NBTTagCompound());
            stack.func_77978_p().func_74782_a("inv", serializeNBT());
        }
    }
}
