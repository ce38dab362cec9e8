/*
 * Checks the quarry assembler recipe after the shared game load: it validates, and its time,
 * output, ingredient alternatives, slot matching and labels are as shipped. Here st builds a stack
 * of one from a registry id and meta. id also appends the count after "x", so
 * "minecraft:diamond:0x2" checks two diamonds.
 */
package org.cymeza.kozem;

import static org.junit.Assert.*;

import java.io.File;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.host.KozemHost;

public class QuarryAssemblerTest {
    @BeforeClass
    public static void load() throws Exception {
        KozemHost.start(new File("target/test-game"));
    }

    private static ItemStack st(String id, int meta) {
        return new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)), 1, meta);
    }

    private static String id(ItemStack s) {
        return s.func_77973_b().getRegistryName() + ":" + s.func_77960_j() + "x" + s.func_190916_E();
    }

    @Test
    public void shippedRecipeValidatesAndResolves() throws Exception {
        QuarryAssemblerRecipe.validate();
        // 1200 ticks of assembly time.
        assertEquals(1200, QuarryAssemblerRecipe.assemblyTicks());
        assertEquals("minecraft:iron_block:0x1", id(QuarryAssemblerRecipe.output()));
        List<List<ItemStack>> in = QuarryAssemblerRecipe.ingredients();
        // Thirteen ingredient entries, each a list of accepted alternative stacks.
        assertEquals(13, in.size());
        assertEquals("minecraft:iron_block:0x1", id(in.get(0).get(0)));
        assertEquals("minecraft:diamond:0x2", id(in.get(1).get(0)));
        assertEquals("contenttweaker:slate6:0x1", id(in.get(12).get(0)));
        // The number given to matches and requirementLabel is not the ingredients index: slot 16
        // takes the slate that ingredients lists at index 12.
        assertTrue(QuarryAssemblerRecipe.matches(16, st("contenttweaker:slate6", 0)));
        assertEquals("Tier 6 Slate", QuarryAssemblerRecipe.requirementLabel(16));
    }

    @Test
    public void matchingAlternativesWildcardAndLabels() throws Exception {
        List<ItemStack> gears = QuarryAssemblerRecipe.ingredients().get(5);
        assertEquals(2, gears.size());
        assertEquals("thermalfoundation:material:25x1", id(gears.get(1)));
        // Ingredient 7 asks for two logs of meta 0, yet slot 11 accepts a log of meta 3.
        assertEquals("minecraft:log:0x2", id(QuarryAssemblerRecipe.ingredients().get(7).get(0)));
        assertTrue(QuarryAssemblerRecipe.matches(6, st("thermalfoundation:material", 25)));
        // Only listed alternatives match: material meta 25 is accepted, meta 32 is not.
        assertFalse(QuarryAssemblerRecipe.matches(6, st("thermalfoundation:material", 32)));
        assertTrue(QuarryAssemblerRecipe.matches(11, st("minecraft:log", 3)));
        assertFalse(QuarryAssemblerRecipe.matches(0, st("minecraft:diamond", 0)));
        assertFalse(QuarryAssemblerRecipe.matches(1, st("minecraft:diamond", 0)));
        // An empty stack and null are both rejected without throwing.
        assertFalse(QuarryAssemblerRecipe.matches(0, ItemStack.field_190927_a));
        assertFalse(QuarryAssemblerRecipe.matches(0, null));
        assertEquals("Iron Gear", QuarryAssemblerRecipe.requirementLabel(6));
        // A slot without a named label falls back to "component for slot" plus its number.
        assertEquals("component for slot 1", QuarryAssemblerRecipe.requirementLabel(1));
    }
}
