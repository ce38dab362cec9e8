/*
 * Boots the game once through KozemHost into target/test-game, then checks what the mod registered
 * while loading. It covers fluid blocks, items and their models, ore dictionary entries, and the
 * kozem translation keys on three vanilla objects. The last test adds unwanted ore entries by hand
 * and runs ContentBehavior.install again. It checks that those entries are removed, that existing
 * entries are not added twice, and that a missing teleporter block stops the install. All tests
 * share one loaded game, so that test undoes its own registry and ore changes.
 */
package org.cymeza.kozem;

import static org.junit.Assert.*;

import java.io.File;
import java.util.List;

import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.block.model.ModelResourceLocation;
import net.minecraft.init.Blocks;
import net.minecraft.init.Items;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.model.ModelLoader;
import net.minecraftforge.fluids.BlockFluidBase;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.oredict.OreDictionary;
import net.minecraftforge.registries.IForgeRegistryModifiable;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.host.KozemHost;

public class LoadingTest {
    @BeforeClass
    public static void load() throws Exception {
        // Runs once for the class; all four test classes here start KozemHost on the same
        // directory.
        KozemHost.start(new File("target/test-game"));
    }

    private static Item item(String id) {
        // Looks the item up by its full registry id; callers that need it to exist assert it is
        // not null themselves.
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
    }

    /**
     * Passing false to getOres means the scan does not create a missing ore entry. A stack counts
     * only when it has the same item instance and exactly the given meta, so a wildcard entry is
     * found only by passing WILDCARD_VALUE.
     */
    private static boolean hasOre(String name, Item item, int meta) {
        for (ItemStack s : OreDictionary.getOres(name, false))
            if (s.func_77973_b() == item && s.func_77960_j() == meta) return true;
        return false;
    }

    @Test
    public void loadsToTheEndOfLoadComplete() {
        // The world is joined and JEI run only after loadComplete returned.
        assertNotNull(Minecraft.func_71410_x().field_71439_g);
        assertNotNull(KozemHost.jei());
    }

    @Test
    public void compatibilityContentWithModels() {
        // Each row pairs a fluid name with the colour constant its Fluid must carry; the same name
        // is reused for the block id and translation key below.
        Object[][] fluids = {{"liquidcrystal", ContentRegistry.LIQUID_CRYSTAL_COLOR}, {"signalum", ContentRegistry.SIGNALUM_COLOR}};
        for (Object[] f : fluids) {
            Fluid fluid = FluidRegistry.getFluid((String) f[0]);
            assertNotNull(fluid);
            assertEquals(f[1], fluid.getColor());
            assertTrue(FluidRegistry.getBucketFluids().contains(fluid));
            // The fluid block lives under the contenttweaker namespace with the fluid's name, so
            // for "signalum" its key must be "tile.contenttweaker.signalum".
            Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation("contenttweaker", (String) f[0]));
            assertTrue(block instanceof BlockFluidBase);
            assertEquals("tile.contenttweaker." + f[0], block.func_149739_a());
            // A STATE_MAPPERS entry shows the fluid block was given its own state mapper for model
            // lookup.
            assertTrue(ModelLoader.STATE_MAPPERS.containsKey(block));
        }
        List<String> names = ContentRegistry.legacyNames();
        // Each of the 23 legacy names must resolve to an item whose translation key and first
        // inventory model use that same name.
        assertEquals(23, names.size());
        for (String name : names) {
            Item it = item("contenttweaker:" + name);
            assertNotNull(name, it);
            assertEquals("item.contenttweaker." + name, it.func_77658_a());
            assertEquals(new ModelResourceLocation(new ResourceLocation("contenttweaker", name), "inventory"),
                    ModelLoader.ITEM_MODELS.get(it).get(0));
        }
        Item paint = item("facadepainter:chamaeleo_paint");
        assertNotNull(paint);
        assertEquals(new ModelResourceLocation(ContentRegistry.CHAMAELEO_PAINT_ID, "inventory"),
                ModelLoader.ITEM_MODELS.get(paint).get(0));
    }

    @Test
    public void oreDictionaryAndItemProperties() {
        assertEquals(9, OreDictionary.getOres("teleporters", false).size());
        assertTrue(hasOre("chest", item("minecraft:chest"), 0));
        // Bamboo must be kept out of stickWood while the vanilla stick stays in it.
        assertFalse(hasOre("stickWood", item("biomesoplenty:bamboo"), 0));
        assertTrue(hasOre("stickWood", item("minecraft:stick"), 0));
        assertTrue(hasOre("craftingPiston", Item.func_150898_a(Blocks.field_150331_J), 0));
        // These removals depend on meta: only the given meta of a shared item is checked.
        assertFalse(hasOre("dustObsidian", item("mekanism:otherdust"), 6));
        assertFalse(hasOre("crystalCertusQuartz", item("appliedenergistics2:material"), 1));
        assertEquals("tile.kozem.mechanical_dispenser", Blocks.field_150367_z.func_149739_a());
        assertEquals("tile.kozem.mechanical_dropper", Blocks.field_150409_cd.func_149739_a());
        assertEquals("item.kozem.lasso", Items.field_151058_ca.func_77658_a());
    }

    @Test
    public void oreDictionaryRemovesUnwantedAddsOnceAndNeedsEveryTeleporter() {
        Item trapped = Item.func_150898_a(Blocks.field_150447_bR);
        Item sticky = Item.func_150898_a(Blocks.field_150320_F);
        Item plant = item("biomesoplenty:plant_1");
        // Registered with the wildcard meta, so the check at 103 must also pass WILDCARD_VALUE to
        // find it.
        OreDictionary.registerOre("chest", new ItemStack(trapped, 1, OreDictionary.WILDCARD_VALUE));
        OreDictionary.registerOre("craftingPiston", new ItemStack(sticky));
        // Metas 5 and 4 of the same plant are added so the test can show that only meta 5 is
        // removed.
        OreDictionary.registerOre("stickWood", new ItemStack(plant, 1, 5));
        OreDictionary.registerOre("stickWood", new ItemStack(plant, 1, 4));
        // This second install runs on top of the one done while loading.
        ContentBehavior.install();
        assertFalse(hasOre("chest", trapped, OreDictionary.WILDCARD_VALUE));
        assertFalse(hasOre("craftingPiston", sticky, 0));
        assertFalse(hasOre("stickWood", plant, 5));
        assertTrue(hasOre("stickWood", plant, 4));
        // Removes the kept meta 4 entry so later tests see stickWood as loading left it.
        OreDictionary.getOres("stickWood", false).removeIf(s -> s.func_77973_b() == plant);
        assertTrue(hasOre("chest", item("minecraft:chest"), 0));
        assertEquals(9, OreDictionary.getOres("teleporters", false).size());
        // Still one craftingPiston entry after the second install, so install does not add its
        // entry again.
        assertEquals(1, OreDictionary.getOres("craftingPiston", false).size());
        ResourceLocation venus = new ResourceLocation("cymeza:teleporter_block_venus");
        // remove exists only on the modifiable registry, hence the cast; the returned block is
        // kept so it can be registered again.
        Block block = ((IForgeRegistryModifiable<Block>) ForgeRegistries.BLOCKS).remove(venus);
        try {
            ContentBehavior.install();
            // Reached only if install returned normally with the venus teleporter missing.
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains(venus.toString()));
        } finally {
            // Re-registers the block even if an assertion failed, so the shared registry stays
            // complete for other tests.
            ForgeRegistries.BLOCKS.register(block);
        }
    }
}
