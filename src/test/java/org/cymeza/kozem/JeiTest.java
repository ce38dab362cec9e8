/*
 * Checks how KozemJeiPlugin sets JEI ingredient visibility and opens recipe views, using the
 * host's StandinJei. The first test reads the blacklist built at startup. The third runs the
 * plugin against a private StandinJei with a chosen ingredient list, then reruns it on the host's
 * instance in finally. That rerun puts back the facade cycle that getKozemCycleSubTypes reports,
 * since the facade item is shared by every test.
 */
package org.cymeza.kozem;

import static org.cymeza.kozem.AnvilLootTradeTest.st;
import static org.cymeza.kozem.AnvilLootTradeTest.tagged;
import static org.junit.Assert.*;

import appeng.items.parts.ItemFacade;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.standin.StandinBlacklist;
import mezz.jei.standin.StandinJei;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.UniversalBucket;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.host.KozemHost;

public class JeiTest {
    @BeforeClass
    public static void start() throws Exception {
        KozemHost.start(new File("target/test-game"));
    }

    private static ItemFacade facadeItem() {
        return (ItemFacade) ForgeRegistries.ITEMS.getValue(new ResourceLocation("appliedenergistics2:facade"));
    }

    @Test
    public void visibilityAppliedAtRegister() throws Exception {
        StandinBlacklist bl = KozemHost.jei().blacklist();
        assertTrue(bl.isIngredientBlacklisted(st("contenttweaker:biome_hell", 0, 1)));
        // Only the enchanted book with this stored enchantment is hidden; an untagged one stays
        // visible.
        assertTrue(bl.isIngredientBlacklisted(tagged(st("minecraft:enchanted_book", 0, 1), "{StoredEnchantments:[{id:16s,lvl:1s}]}")));
        assertFalse(bl.isIngredientBlacklisted(st("minecraft:enchanted_book", 0, 1)));
        assertTrue(bl.isIngredientBlacklisted(st("thermalfoundation:material", 0, 1)));
        // A hidden fluid hides its filled universal bucket too; signalum stays visible in both
        // forms.
        assertTrue(bl.isIngredientBlacklisted(new FluidStack(FluidRegistry.getFluid("liquidcrystal"), 1)));
        assertFalse(bl.isIngredientBlacklisted(new FluidStack(FluidRegistry.getFluid("signalum"), 1)));
        assertTrue(bl.isIngredientBlacklisted(UniversalBucket.filled(FluidRegistry.getFluid("liquidcrystal"))));
        assertFalse(bl.isIngredientBlacklisted(UniversalBucket.filled(FluidRegistry.getFluid("signalum"))));
        // contenttweaker allowlist
        assertFalse(bl.isIngredientBlacklisted(st("contenttweaker:slate6", 0, 1)));
        assertFalse(bl.isIngredientBlacklisted(st("contenttweaker:biome_alps", 0, 1)));
        assertTrue(bl.isIngredientBlacklisted(st("contenttweaker:biome_crag", 0, 1)));
        // script hide rules: single references only, no .withTag(
        assertTrue(bl.isIngredientBlacklisted(st("minecraft:coal", 1, 1)));
        // Coal meta 1 is hidden while meta 0 stays visible.
        assertFalse(bl.isIngredientBlacklisted(st("minecraft:coal", 0, 1)));
        assertTrue(bl.isIngredientBlacklisted(st("thermalfoundation:coin", 0, 1)));
        assertFalse(bl.isIngredientBlacklisted(st("minecraft:potion", 0, 1)));
        assertFalse(bl.isIngredientBlacklisted(st("minecraft:sugar", 0, 1)));
        // Both plugin counters read 4 after startup.
        assertEquals(4, KozemJeiPlugin.installedSourceHiddenRules());
        assertEquals(4, KozemJeiPlugin.installedHidden());
        // facade cycle keeps the facades whose textures are visible
        assertEquals(2, facadeItem().getKozemCycleSubTypes().size());
    }

    @Test
    public void showRecipesOpensOutputFocus() {
        ItemStack diamond = st("minecraft:diamond", 0, 1);
        int before = KozemHost.jei().showCount();
        // An empty stack and a null are ignored, so showCount does not move.
        KozemJeiPlugin.showRecipes(ItemStack.field_190927_a);
        KozemJeiPlugin.showRecipes(null);
        assertEquals(before, KozemHost.jei().showCount());
        KozemJeiPlugin.showRecipes(diamond);
        IFocus<?> focus = KozemHost.jei().lastShown();
        assertEquals(IFocus.Mode.OUTPUT, focus.getMode());
        // The focus is in output mode and holds the very stack passed in.
        assertSame(diamond, focus.getValue());
    }

    @Test
    public void visibilityOrderSubtypesAndFacadeRules() throws Exception {
        List<ItemStack> items = new ArrayList<>(Arrays.asList(st("thermalfoundation:material", 0, 1),
                st("thermalfoundation:material", 32, 1), st("thermalfoundation:material", 5, 1),
                st("thermalfoundation:coin", 3, 1), tagged(st("mekanism:energycube", 0, 1), "{tier:3}"),
                tagged(st("mekanism:energycube", 0, 1), "{tier:1}"), st("minecraft:coal", 0, 1)));
        items.addAll(facadeItem().getFacadeSubTypes());
        // A private JEI over thermal material metas 0, 32 and 5, coin 3, energy cubes of tier 3
        // and 1, coal 0, and every facade subtype.
        StandinJei jei = new StandinJei(items);
        // Hiding stone beforehand tests that a facade whose texture is hidden drops out of the
        // cycle.
        jei.blacklist().addIngredientToBlacklist(st("minecraft:stone", 0, 1));
        try {
            jei.run(KozemJeiPlugin.class);
            StandinBlacklist bl = jei.blacklist();
            // explicit visibility is applied after the hides, so it wins
            assertFalse(bl.isIngredientBlacklisted(st("thermalfoundation:material", 32, 1)));
            assertTrue(bl.isIngredientBlacklisted(st("thermalfoundation:material", 5, 1)));
            assertTrue(bl.isIngredientBlacklisted(st("thermalfoundation:coin", 3, 1)));
            // Energy cubes are told apart by their tier tag: tier 3 is hidden and tier 1 is
            // visible.
            assertTrue(bl.isIngredientBlacklisted(tagged(st("mekanism:energycube", 0, 1), "{tier:3}")));
            assertFalse(bl.isIngredientBlacklisted(tagged(st("mekanism:energycube", 0, 1), "{tier:1}")));
            // an unlisted numbered meta is still hidden
            assertTrue(bl.isIngredientBlacklisted(st("minecraft:coal", 1, 1)));
            // a facade whose texture is hidden leaves the cycle
            List<ItemStack> cycle = facadeItem().getKozemCycleSubTypes();
            assertEquals(1, cycle.size());
            // Only the cobblestone facade remains.
            assertEquals("minecraft:cobblestone", facadeItem().getTextureItem(cycle.get(0)).func_77973_b().getRegistryName().toString());
        } finally {
            // Rerunning on the host's JEI restores the shared facade cycle even when an assertion
            // above fails.
            KozemHost.jei().run(KozemJeiPlugin.class);
        }
        assertEquals(2, facadeItem().getKozemCycleSubTypes().size());
        KozemJeiPlugin.showRecipes(st("minecraft:emerald", 0, 1));
        // After the rerun, showRecipes still reaches the host's JEI; the items are compared by
        // their Item.
        assertEquals(st("minecraft:emerald", 0, 1).func_77973_b(), ((ItemStack) KozemHost.jei().lastShown().getValue()).func_77973_b());
    }
}
