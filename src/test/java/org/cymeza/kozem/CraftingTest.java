/*
 * Checks the central recipe registry and the special recipe behaviours it registers. Each test
 * builds a 3x3 crafting grid and asks a kozem recipe whether it matches and what it produces.
 * craft returns null on no match; an empty stack means the recipe matched but refused a result, so
 * tests can tell the two apart. Covered here are registry contents and order, the late native
 * recipe guard, NBT match modes, tag copying, backpack contents, energy summing, AE cell merging,
 * tank merging and bow reset.
 */
package org.cymeza.kozem;

import static org.junit.Assert.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import appeng.api.AEApi;
import net.minecraft.inventory.InventoryCrafting;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.item.crafting.ShapelessRecipes;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fluids.FluidRegistry;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.items.CapabilityItemHandler;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.registries.IForgeRegistryModifiable;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.host.KozemHost;

public class CraftingTest {
    @BeforeClass
    public static void load() throws Exception {
        KozemHost.start(new File("target/test-game"));
    }

    /**
     * The count is 1, and a null snbt leaves the stack untagged.
     */
    static ItemStack st(String id, int meta, String snbt) throws Exception {
        ItemStack s = new ItemStack(ForgeRegistries.ITEMS.getValue(new ResourceLocation(id)), 1, meta);
        if (snbt != null) s.func_77982_d(JsonToNBT.func_180713_a(snbt));
        return s;
    }

    static ItemStack st(String id) throws Exception {
        return st(id, 0, null);
    }

    /**
     * Builds a row-major 3x3 grid with a null container; each non-null argument goes to slot index
     * i, and nulls or a short array leave gaps.
     */
    static InventoryCrafting grid(ItemStack... stacks) {
        InventoryCrafting inv = new InventoryCrafting(null, 3, 3);
        for (int i = 0; i < stacks.length; i++) if (stacks[i] != null) inv.func_70299_a(i, stacks[i]);
        return inv;
    }

    /**
     * Looks only in the kozem namespace and fails the test if the key is absent.
     */
    static IRecipe recipe(String path) {
        IRecipe r = ForgeRegistries.RECIPES.getValue(new ResourceLocation("kozem", path));
        assertNotNull(path, r);
        return r;
    }

    /** The result when the recipe matches, null when it does not. */
    static ItemStack craft(String path, ItemStack... stacks) {
        InventoryCrafting inv = grid(stacks);
        IRecipe r = recipe(path);
        // The result is computed only after a match; a matched recipe may still return an empty
        // stack, which the tests treat as a refusal.
        return r.func_77569_a(inv, null) ? r.func_77572_b(inv) : null;
    }

    static NBTTagCompound nbt(String snbt) throws Exception {
        return JsonToNBT.func_180713_a(snbt);
    }

    static ItemStack tank(String fluid, int amount) throws Exception {
        ItemStack t = st("thermalexpansion:tank");
        if (fluid != null) {
            NBTTagCompound tag = new NBTTagCompound();
            // Stores the written FluidStack under BlockEntityTag; a null fluid leaves an untagged,
            // empty tank.
            tag.func_74782_a("BlockEntityTag", new FluidStack(FluidRegistry.getFluid(fluid), amount).writeToNBT(new NBTTagCompound()));
            t.func_77982_d(tag);
        }
        return t;
    }

    @Test
    public void centralRecipesOnlyKozemInSpecificityOrder() throws Exception {
        List<String> keys = new ArrayList<>();
        for (ResourceLocation key : ForgeRegistries.RECIPES.getKeys()) keys.add(key.toString());
        // Registry iteration must give exactly these kozem keys in this order, with no other
        // namespace present.
        assertEquals(Arrays.asList("kozem:iron_ingot_from_block", "kozem:sharp_diamond_sword", "kozem:sticks_from_logs",
                "kozem:tank_merge", "kozem:unbreakable_named_sword", "kozem:diamond_sword_upgrade",
                "kozem:emerald_from_lapis", "kozem:energycube_advanced", "kozem:storage_cell_4k_merge",
                "kozem:wyvern_bow", "kozem:iron_block", "kozem:uncommon_backpack", "kozem:facade", "kozem:bow_reset"), keys);
        CentralRecipeRegistry.verifyNoLateNativeRecipes();
        // The check passes and has removed nothing in the loaded state.
        assertTrue(CentralRecipeRegistry.removedLateNativeRecipes().isEmpty());
        ResourceLocation late = new ResourceLocation("minecraft", "late_probe");
        // A minecraft-namespace recipe registered after loading must make the check throw with its
        // name; finally removes it so later tests see the registry unchanged.
        ForgeRegistries.RECIPES.register(new ShapelessRecipes("", st("minecraft:stick"), NonNullList.func_191196_a()).setRegistryName(late));
        try {
            CentralRecipeRegistry.verifyNoLateNativeRecipes();
            fail();
        } catch (IllegalStateException expected) {
            assertTrue(expected.getMessage().contains("minecraft:late_probe"));
        } finally {
            ((IForgeRegistryModifiable<IRecipe>) ForgeRegistries.RECIPES).remove(late);
        }
        ItemStack i = st("minecraft:iron_ingot");
        assertEquals(st("minecraft:iron_block").func_77973_b(), craft("iron_block", i, i, i, i, i, i, i, i, i).func_77973_b());
        // Logs of meta 2 and 1 in slots 0 and 3 give 8 sticks.
        assertEquals(8, craft("sticks_from_logs", st("minecraft:log", 2, null), null, null, st("minecraft:log", 1, null)).func_190916_E());
        ItemStack facade = craft("facade", null, st("minecraft:cobblestone"));
        // The output is AE2's facade item, with the cobblestone in slot 1.
        assertSame(AEApi.instance().definitions().items().facade().maybeItem().get(), facade.func_77973_b());
        // Dye meta 3 with gold does not match; dye meta 4 with gold gives an emerald.
        assertNull(craft("emerald_from_lapis", st("minecraft:gold_ingot"), st("minecraft:dye", 3, null)));
        assertEquals("minecraft:emerald", craft("emerald_from_lapis", st("minecraft:dye", 4, null), st("minecraft:gold_ingot"))
                .func_77973_b().getRegistryName().toString());
    }

    @Test
    public void nbtModesIgnoreExactContains() throws Exception {
        // Ignore mode: a tagged iron block still matches and yields 9 ingots.
        assertEquals(9, craft("iron_ingot_from_block", st("minecraft:iron_block", 0, "{any:1b}")).func_190916_E());
        ItemStack sword = st("minecraft:diamond_sword");
        ItemStack sharp = craft("sharp_diamond_sword", st("minecraft:enchanted_book", 0, "{StoredEnchantments:[{id:16s,lvl:1s}]}"), sword);
        // Exact mode: the book's tag must equal the recipe's, and the sword gets an ench list with
        // the same entry.
        assertEquals(nbt("{ench:[{id:16s,lvl:1s}]}"), sharp.func_77978_p());
        // An extra RepairCost key, or no tag at all, breaks the exact match.
        assertNull(craft("sharp_diamond_sword", st("minecraft:enchanted_book", 0, "{StoredEnchantments:[{id:16s,lvl:1s}],RepairCost:1}"), sword));
        assertNull(craft("sharp_diamond_sword", st("minecraft:enchanted_book"), sword));
        ItemStack gold = st("minecraft:gold_ingot");
        // Contains mode: the Name matches despite the extra Lore and RepairCost, and the result
        // tag holds only the name plus Unbreakable.
        assertEquals(nbt("{display:{Name:\"Kozem\"},Unbreakable:1b}"),
                craft("unbreakable_named_sword", st("minecraft:iron_sword", 0, "{display:{Name:\"Kozem\",Lore:[\"x\"]},RepairCost:2}"), gold).func_77978_p());
        // A different name or an untagged sword does not match.
        assertNull(craft("unbreakable_named_sword", st("minecraft:iron_sword", 0, "{display:{Name:\"Other\"}}"), gold));
        assertNull(craft("unbreakable_named_sword", st("minecraft:iron_sword"), gold));
    }

    @Test
    public void copyOneKeepsTheSourceTag() throws Exception {
        ItemStack d = st("minecraft:diamond");
        ItemStack out = craft("diamond_sword_upgrade", d, st("minecraft:iron_sword", 0, "{display:{Name:\"Old\"},RepairCost:3}"), d);
        assertEquals("minecraft:diamond_sword", out.func_77973_b().getRegistryName().toString());
        // The whole source tag, RepairCost included, moves to the diamond sword; an untagged
        // source gives an untagged result.
        assertEquals(nbt("{display:{Name:\"Old\"},RepairCost:3}"), out.func_77978_p());
        assertFalse(craft("diamond_sword_upgrade", d, st("minecraft:iron_sword"), d).func_77942_o());
    }

    @Test
    public void copyOneBackpackKeepsContentsWithTemplateCapacity() throws Exception {
        ItemStack pack = st("simplybackpacks:commonbackpack");
        IItemHandler inv = pack.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        ((IItemHandlerModifiable) inv).setStackInSlot(17, st("minecraft:emerald"));
        NBTTagCompound filter = new NBTTagCompound();
        filter.func_74782_a("Items", nbt("{l:[{Slot:0,id:\"minecraft:diamond\",Count:1b,Damage:0s}]}").func_74781_a("l"));
        filter.func_74768_a("Size", 16);
        pack.func_77978_p().func_74782_a("filter", filter);
        ItemStack g = st("minecraft:gold_ingot");
        // The backpack sits in the centre slot, with eight gold around it.
        ItemStack out = craft("uncommon_backpack", g, g, g, g, pack, g, g, g, g);
        assertEquals("simplybackpacks:uncommonbackpack", out.func_77973_b().getRegistryName().toString());
        IItemHandler outInv = out.getCapability(CapabilityItemHandler.ITEM_HANDLER_CAPABILITY, null);
        // The output has the uncommon template's 33 slots while keeping the emerald in slot 17 and
        // the filter's Size of 16.
        assertEquals(33, outInv.getSlots());
        assertEquals("minecraft:emerald", outInv.getStackInSlot(17).func_77973_b().getRegistryName().toString());
        assertEquals(16, out.func_77978_p().func_74775_l("filter").func_74762_e("Size"));
        // getFilter is called reflectively on the handler's runtime class.
        IItemHandler outFilter = (IItemHandler) outInv.getClass().getMethod("getFilter").invoke(outInv);
        assertEquals("minecraft:diamond", outFilter.getStackInSlot(0).func_77973_b().getRegistryName().toString());
    }

    @Test
    public void sumEnergyAddsEnergyAndRefusesTwoInventories() throws Exception {
        ItemStack alloy = st("mekanism:basicalloy");
        ItemStack a = st("mekanism:energycube", 0, "{tier:0,mekData:{energyStored:1000.0d}}");
        ItemStack b = st("mekanism:energycube", 0, "{tier:0,mekData:{energyStored:2500.0d,Items:[{Slot:0b}]}}");
        ItemStack out = craft("energycube_advanced", a, alloy, b);
        // The energy is summed, 1000 + 2500 = 3500, the tier goes from 0 to 1, and the single
        // Items entry from b is carried over.
        assertEquals(1, out.func_77978_p().func_74762_e("tier"));
        assertEquals(3500.0D, out.func_77978_p().func_74775_l("mekData").func_74769_h("energyStored"), 0.0D);
        assertEquals(1, out.func_77978_p().func_74775_l("mekData").func_150295_c("Items", 10).func_74745_c());
        // Two cubes that both hold items do not match; neither does a tier-1 input.
        assertNull(craft("energycube_advanced", b.func_77946_l(), alloy, b));
        assertNull(craft("energycube_advanced", st("mekanism:energycube", 0, "{tier:1}"), alloy, a));
        InventoryCrafting inv = grid(b.func_77946_l(), alloy, b);
        // Given this grid directly, the result method still returns empty, so the refusal holds
        // without a match check.
        assertTrue(recipe("energycube_advanced").func_77572_b(inv).func_190926_b());
    }

    static String cell(int first, int types, int amount, String extra) {
        StringBuilder s = new StringBuilder("{it:" + types + "s" + extra);
        for (int i = 0; i < types; i++)
            s.append(",\"#").append(i).append("\":{id:\"t").append(first + i).append("\"},\"@").append(i).append("\":").append(amount);
        return s.append("}").toString();
    }

    @Test
    public void mergeAeCellsAndRefusals() throws Exception {
        ItemStack comp = st("appliedenergistics2:material", 36, null);
        String c1 = "appliedenergistics2:storage_cell_1k";
        // Merges t0,t1 at 5 each with t1,t2 at 3 each: 3 types, t1 = 5+3 = 8, ic = 5+8+3 = 16, and
        // the first cell's name is kept.
        ItemStack out = craft("storage_cell_4k_merge", st(c1, 0, cell(0, 2, 5, ",name:\"kept\"")), comp, st(c1, 0, cell(1, 2, 3, "")));
        assertEquals("appliedenergistics2:storage_cell_4k", out.func_77973_b().getRegistryName().toString());
        NBTTagCompound t = out.func_77978_p();
        assertEquals(3, t.func_74765_d("it"));
        assertEquals(16, t.func_74762_e("ic"));
        assertEquals(8, t.func_74762_e("@1"));
        assertEquals("t2", t.func_74775_l("#2").func_74779_i("id"));
        assertEquals("kept", t.func_74779_i("name"));
        // 64 distinct types, or different partitions: no match.
        assertNull(craft("storage_cell_4k_merge", st(c1, 0, cell(0, 40, 1, "")), comp, st(c1, 0, cell(40, 24, 1, ""))));
        // 40 + 23 = 63 distinct types still merge, so the limit falls between 63 and 64.
        assertNotNull(craft("storage_cell_4k_merge", st(c1, 0, cell(0, 40, 1, "")), comp, st(c1, 0, cell(40, 23, 1, ""))));
        // A PF key on only one cell counts as different partitions.
        assertNull(craft("storage_cell_4k_merge", st(c1, 0, cell(0, 1, 1, ",PF:1b")), comp, st(c1, 0, cell(0, 1, 1, ""))));
        // Amounts beyond an int give nothing.
        ItemStack big = st(c1, 0, cell(0, 1, 2000000000, ""));
        // The same type twice gives 2000000000 + 2000000000 = 4000000000, above Integer.MAX_VALUE
        // of 2147483647, so the result is empty.
        assertTrue(craft("storage_cell_4k_merge", big, comp, big.func_77946_l()).func_190926_b());
        // Two distinct types each fit, but their 4000000000 total does not, so this too is empty.
        assertTrue(craft("storage_cell_4k_merge", st(c1, 0, cell(0, 1, 2000000000, "")), comp, st(c1, 0, cell(1, 1, 2000000000, ""))).func_190926_b());
    }

    @Test
    public void mergeFluidTanksAndRefusals() throws Exception {
        ItemStack out = craft("tank_merge", tank("water", 4000), tank("water", 6000));
        assertEquals(1, out.func_77960_j());
        FluidStack held = FluidUtil.getFluidContained(out);
        assertEquals("water", held.getFluid().getName());
        // 4000 + 6000 = 10000 mB of water in an output of meta 1.
        assertEquals(10000, held.amount);
        // An empty tank adopts the other's fluid: 0 + 3000 of lava.
        assertEquals(3000, FluidUtil.getFluidContained(craft("tank_merge", tank(null, 0), tank("lava", 3000))).amount);
        assertNull(FluidUtil.getFluidContained(craft("tank_merge", tank(null, 0), tank(null, 0))));
        // Different fluids do not match; 8000 + 8000 = 16000 matches but gives an empty result.
        assertNull(craft("tank_merge", tank("water", 1000), tank("lava", 1000)));
        assertTrue(craft("tank_merge", tank("water", 8000), tank("water", 8000)).func_190926_b());
    }

    @Test
    public void bowResetClearsToolConfiguration() throws Exception {
        ItemStack bow = st("draconicevolution:wyvern_bow", 0,
                "{ToolProfile:2,Profile_0:{a:1},Profile_4:{a:1},ToolProfileName3:\"x\",ArrowShock:1b,ArrowExplosive:1b,disableEnchants:1b,display:{Name:\"B\"}}");
        ItemStack lapis = st("minecraft:dye", 4, null);
        ItemStack out = craft("bow_reset", null, bow, null, lapis);
        // Profile, arrow and enchant settings are stripped while display stays; the input bow
        // still has ToolProfile 2, so the output is a changed copy.
        assertEquals(nbt("{display:{Name:\"B\"}}"), out.func_77978_p());
        assertEquals(2, bow.func_77978_p().func_74762_e("ToolProfile"));
        ItemStack two = lapis.func_77946_l();
        two.func_190920_e(2);
        // Exactly one lapis is needed; two lapis, an extra item, the wrong dye meta, two bows or a
        // vanilla bow all fail.
        assertNull(craft("bow_reset", bow, two));
        assertNull(craft("bow_reset", bow, lapis, st("minecraft:diamond")));
        assertNull(craft("bow_reset", bow, st("minecraft:dye", 3, null)));
        assertNull(craft("bow_reset", bow, bow.func_77946_l(), lapis));
        assertNull(craft("bow_reset", st("minecraft:bow"), lapis));
    }
}
