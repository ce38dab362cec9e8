/*
 * Checks that loading replaced the recipe tables of vanilla and of several mods with the mod's own
 * data. It covers furnace, brewing, Thermal machines and dynamo fuels, AE grinder and inscriber,
 * Blood Magic, resonator, fusion, Mekanism, Galacticraft and HorsePower. Each test reads the live
 * registry back, checks its size and a few sample rows, and ends with the matching data class's
 * validate. Stacks come from st and tagged, borrowed from AnvilLootTradeTest. id renders a stack
 * as registry name and meta so results compare as plain strings.
 */
package org.cymeza.kozem;

import static org.cymeza.kozem.AnvilLootTradeTest.st;
import static org.cymeza.kozem.AnvilLootTradeTest.tagged;
import static org.junit.Assert.*;

import appeng.api.AEApi;
import cofh.thermalexpansion.util.managers.ThermalRecipe;
import cofh.thermalexpansion.util.managers.dynamo.NumismaticManager;
import cofh.thermalexpansion.util.managers.dynamo.ReactantManager;
import cofh.thermalexpansion.util.managers.dynamo.SteamManager;
import cofh.thermalexpansion.util.managers.machine.CrucibleManager;
import cofh.thermalexpansion.util.managers.machine.FurnaceManager;
import cofh.thermalexpansion.util.managers.machine.PulverizerManager;
import com.brandon3055.draconicevolution.api.fusioncrafting.FusionRecipeAPI;
import com.brandon3055.draconicevolution.api.fusioncrafting.SimpleFusionRecipe;
import com.brandon3055.draconicevolution.api.itemupgrade.FusionUpgradeRecipe;
import com.rwtema.extrautils2.crafting.ResonatorRecipe;
import com.rwtema.extrautils2.tile.TileResonator;
import WayofTime.bloodmagic.api.impl.BloodMagicAPI;
import WayofTime.bloodmagic.api.impl.BloodMagicRecipeRegistrar;
import java.io.File;
import java.util.Map;
import mekanism.common.recipe.RecipeHandler;
import mekanism.common.recipe.machines.MachineRecipe;
import micdoodle8.mods.galacticraft.api.GalacticraftRegistry;
import micdoodle8.mods.galacticraft.api.recipe.CircuitFabricatorRecipes;
import micdoodle8.mods.galacticraft.api.recipe.CompressorRecipes;
import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.FurnaceRecipes;
import net.minecraftforge.common.brewing.BrewingRecipeRegistry;
import net.minecraftforge.fluids.FluidStack;
import org.junit.BeforeClass;
import org.junit.Test;
import se.gory_moon.horsepower.recipes.GrindstoneRecipe;
import se.gory_moon.horsepower.recipes.HPRecipes;
import standin.host.KozemHost;

public class ModTablesTest {
    @BeforeClass
    public static void start() throws Exception {
        KozemHost.start(new File("target/test-game"));
    }

    /**
     * Ignores count and NBT; a log of meta 2 renders as "minecraft:log:2".
     */
    private static String id(ItemStack stack) {
        return stack.func_77973_b().getRegistryName() + ":" + stack.func_77960_j();
    }

    private static ItemStack potion(String type) throws Exception {
        // Builds one potion of meta 0 whose NBT names the vanilla type, e.g. "water" gives
        // {Potion:"minecraft:water"}.
        return tagged(st("minecraft:potion", 0, 1), "{Potion:\"minecraft:" + type + "\"}");
    }

    @Test
    public void furnaceAndBrewingReplaced() throws Exception {
        FurnaceRecipes furnace = FurnaceRecipes.func_77602_a();
        // Exactly three smelting rows remain, so the vanilla list was replaced rather than added
        // to.
        assertEquals(3, furnace.func_77599_b().size());
        assertEquals("minecraft:iron_ingot:0", id(furnace.func_151395_a(st("minecraft:iron_ore", 0, 1))));
        assertEquals("minecraft:coal:1", id(furnace.func_151395_a(st("minecraft:log", 2, 1))));
        assertEquals(3, BrewingRecipeRegistry.getRecipes().size());
        // Only the output's NBT is compared, so the check is on which potion type the brew yields.
        assertEquals("{Potion:\"minecraft:strength\"}",
                BrewingRecipeRegistry.getOutput(potion("awkward"), st("minecraft:iron_ingot", 0, 1)).func_77978_p().toString());
        assertEquals("{Potion:\"minecraft:regeneration\"}",
                BrewingRecipeRegistry.getOutput(potion("water"), st("minecraft:gold_ingot", 0, 1)).func_77978_p().toString());
        // Runs the data's own validation after the live tables have been checked.
        CentralProcessingData.validate();
    }

    @Test
    public void processingMatchRules() throws Exception {
        // Whether meta and NBT matter depends on the first argument. Index 1 accepts a log of meta
        // 7, index 0 rejects iron ore of meta 1, and index 2 rejects beef carrying extra NBT.
        assertFalse(CentralProcessingData.furnaceResult(1, st("minecraft:log", 7, 1)).func_190926_b());
        assertTrue(CentralProcessingData.furnaceResult(0, st("minecraft:iron_ore", 1, 1)).func_190926_b());
        assertTrue(CentralProcessingData.furnaceResult(2, tagged(st("minecraft:beef", 0, 1), "{a:1}")).func_190926_b());
        // Both brews yield nothing: one has water instead of the awkward base, the other has no
        // Potion tag at all.
        assertTrue(CentralProcessingData.brewingResult(0, potion("water"), st("minecraft:iron_ingot", 0, 1)).func_190926_b());
        assertTrue(CentralProcessingData.brewingResult(0, st("minecraft:potion", 0, 1), st("minecraft:iron_ingot", 0, 1)).func_190926_b());
        // Awkward plus sugar counts as a removed vanilla brew only for index 0; a water base or
        // index 1 does not.
        assertTrue(CentralProcessingData.isRemovedVanillaBrew(0, potion("awkward"), st("minecraft:sugar", 0, 1)));
        assertFalse(CentralProcessingData.isRemovedVanillaBrew(0, potion("water"), st("minecraft:sugar", 0, 1)));
        assertFalse(CentralProcessingData.isRemovedVanillaBrew(1, potion("awkward"), st("minecraft:sugar", 0, 1)));
    }

    @Test
    public void thermalMachinesReplaced() {
        // Equal maps mean every table was installed with all of its rows.
        assertEquals(CentralThermalRecipeData.counts(), CentralThermalRecipeData.installedCounts());
        ThermalRecipe[] pulverizer = PulverizerManager.getRecipeList();
        assertEquals(2, pulverizer.length);
        assertEquals(15, pulverizer[0].extra); // the native iron ore row had 20
        // Checks the extra value of the first row in the list returned for true.
        assertEquals(250, FurnaceManager.getRecipeList(true)[0].extra);
        // Beef cannot be added as a food recipe after the replacement.
        assertFalse(FurnaceManager.addFood(st("minecraft:beef", 0, 1)));
        // The crucible's first output is a fluid stack, checked here as 1000 mB of lava.
        FluidStack lava = (FluidStack) CrucibleManager.getRecipeList()[0].outputs.get(0);
        assertEquals("lava", lava.getFluid().getName());
        assertEquals(1000, lava.amount);
        CentralThermalRecipeData.validate();
    }

    @Test
    public void thermalDynamoFuelsInstalled() {
        Map<String, Integer> installed = CentralThermalDynamoData.installedCounts();
        assertEquals(CentralThermalDynamoData.counts(), installed);
        assertEquals(Integer.valueOf(2), installed.get("steam"));
        // Lookups go through ThermalRecipe.key so they use the same key form the fuel maps store;
        // coal of meta 1 gives 48000.
        assertEquals(Integer.valueOf(48000), SteamManager.getFuels().get(ThermalRecipe.key(st("minecraft:coal", 1, 1))));
        assertEquals(Integer.valueOf(200000), NumismaticManager.getGemFuels().get(ThermalRecipe.key(st("minecraft:emerald", 0, 1))));
        ReactantManager.Reaction[] reactions = ReactantManager.getReactionList();
        // The reaction list mixes kinds: the first row is not elemental and the second is an
        // elemental lava reaction.
        assertFalse(reactions[0].elemental);
        assertTrue(reactions[1].elemental);
        assertEquals("lava", reactions[1].fluid.getName());
        CentralThermalDynamoData.validate();
    }

    @Test
    public void aeGrinderAndInscriberEmpty() {
        // Both AE tables are expected empty after loading, and their data must still validate.
        assertTrue(AEApi.instance().registries().grinder().getRecipes().isEmpty());
        assertTrue(AEApi.instance().registries().inscriber().getRecipes().isEmpty());
        CentralAeRecipeData.validate();
    }

    @Test
    public void bloodMagicAltarAndForge() {
        BloodMagicRecipeRegistrar registrar = BloodMagicAPI.INSTANCE.getRecipeRegistrar();
        assertEquals(3, registrar.getAltarRecipes().size());
        // Tiers are read in list order, so the three altar rows must sit in the order 0, 1, 5.
        int[] tiers = new int[3];
        for (int i = 0; i < 3; i++) tiers[i] = registrar.getAltarRecipes().get(i).minimumTier;
        assertArrayEquals(new int[] {0, 1, 5}, tiers);
        // The input is a predicate, so it is tested by applying it to a gold ingot rather than by
        // comparing stacks.
        assertTrue(registrar.getAltarRecipes().get(0).input.apply(st("minecraft:gold_ingot", 0, 1)));
        assertEquals("contenttweaker:slate6:0", id(registrar.getAltarRecipes().get(2).output));
        assertEquals(2, registrar.getTartaricForgeRecipes().size());
        BloodMagicRecipeRegistrar.Recipe forge = registrar.getTartaricForgeRecipes().get(0);
        assertEquals(3, forge.inputs.size());
        // A delta of 0 requires the forge's first value to be exactly 10.0.
        assertEquals(10.0, forge.first, 0);
        assertTrue(registrar.getTartaricForgeRecipes().get(1).inputs.get(0).apply(st("minecraft:emerald", 0, 1)));
        // Zero means no installed registry entry is left unused.
        assertEquals(0, CentralBloodMagicRecipeData.installedUnusedRegistryCount());
        CentralBloodMagicRecipeData.validate();
    }

    @Test
    public void resonatorRecipes() {
        assertEquals(2, TileResonator.resonatorRecipes.size());
        ResonatorRecipe second = TileResonator.resonatorRecipes.get(1);
        assertEquals("extrautils2:ingredients:1", id(second.output));
        assertEquals(1600, second.energy);
        // The second recipe also requests the owner tag on its output.
        assertTrue(second.addOwnerTag);
        CentralResonatorRecipeData.validate();
    }

    @Test
    public void draconicFusionRecipes() {
        assertEquals(5, FusionRecipeAPI.getRecipes().size());
        SimpleFusionRecipe bow = (SimpleFusionRecipe) FusionRecipeAPI.getRecipes().get(0);
        assertEquals("draconicevolution:wyvern_bow:0", id(bow.getRecipeOutput()));
        // Ingredients in one recipe may be an Item, a Block or an ItemStack, so each is checked by
        // its type.
        assertTrue(bow.getRecipeIngredients().get(0) instanceof Item);
        assertTrue(bow.getRecipeIngredients().get(1) instanceof Block);
        assertEquals("minecraft:dye:4", id((ItemStack) bow.getRecipeIngredients().get(2)));
        // The fifth entry is an upgrade recipe, drawSpeed at level 2 and tier 3, whose first
        // ingredient needs two items.
        FusionUpgradeRecipe draw = (FusionUpgradeRecipe) FusionRecipeAPI.getRecipes().get(4);
        assertEquals("drawSpeed", draw.getUpgrade());
        assertEquals(2, draw.getUpgradeLevel());
        assertEquals(3, draw.getRecipeTier());
        assertEquals(2, ((ItemStack) draw.getRecipeIngredients().get(0)).func_190916_E());
        CentralDraconicFusionData.validate();
    }

    @Test
    public void mekanismTablesClearedAndEvaporationInstalled() {
        // Every installed count must be zero except the evaporation plant's 3; the key is the
        // failure message.
        for (Map.Entry<String, Integer> e : CentralMekanismRecipeData.installedCounts().entrySet()) {
            assertEquals(e.getKey(), "ThermalEvaporationPlant".equals(e.getKey()) ? 3 : 0, (int) e.getValue());
        }
        // Rows are looked up by the key "fluid:water"; 10 units of water give liquid crystal.
        MachineRecipe water = RecipeHandler.Recipe.THERMAL_EVAPORATION_PLANT.get().get("fluid:water");
        assertEquals("liquidcrystal", ((FluidStack) water.output).getFluid().getName());
        assertEquals(10, ((FluidStack) water.input).amount);
    }

    @Test
    public void galacticraftRocketsInstalledOthersCleared() {
        assertEquals(8, GalacticraftRegistry.getRocketT1Recipes().size());
        assertEquals(8, GalacticraftRegistry.getRocketT2Recipes().size());
        assertEquals(8, GalacticraftRegistry.getRocketT3Recipes().size());
        assertEquals("galacticraftcore:rocket_t1:1", id(GalacticraftRegistry.getRocketT1Recipes().get(1).getRecipeOutput()));
        // Input slot 15 of the second tier 1 rocket recipe must hold a chest.
        assertEquals("minecraft:chest:0", id(GalacticraftRegistry.getRocketT1Recipes().get(1).getRecipeInput().get(15)));
        assertTrue(CircuitFabricatorRecipes.getRecipes().isEmpty());
        assertTrue(CompressorRecipes.getRecipes().isEmpty());
        assertEquals(Integer.valueOf(8), CentralGalacticraftRecipeData.installedCounts().get("rocketT3"));
        CentralGalacticraftRecipeData.validate();
    }

    @Test
    public void horsePowerGrindstoneAndReinstallHook() {
        // The gravel row is the third of three grindstone rows, with an iron nugget at a secondary
        // chance of 10.
        assertEquals(3, HPRecipes.instance().getGrindstoneRecipes().size());
        GrindstoneRecipe gravel = HPRecipes.instance().getGrindstoneRecipes().get(2);
        assertEquals("minecraft:iron_nugget:0", id(gravel.secondary));
        assertEquals(10, gravel.secondaryChance);
        // HorsePower's rebuild puts its configured rows back, then runs Kozem's installer
        HPRecipes.instance().reloadRecipes();
        // The same count and row 1 after the rebuild show the installer's table replaced the
        // rebuilt rows instead of being added to them.
        assertEquals(3, HPRecipes.instance().getGrindstoneRecipes().size());
        assertEquals("minecraft:cobblestone:0", id(HPRecipes.instance().getGrindstoneRecipes().get(1).input));
    }
}
