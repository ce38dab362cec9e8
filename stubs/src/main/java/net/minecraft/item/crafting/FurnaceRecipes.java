// Stand-in for Minecraft 1.12.2's FurnaceRecipes, written from Kozem's callers.
package net.minecraft.item.crafting;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.item.ItemStack;

public class FurnaceRecipes {
    private static final FurnaceRecipes INSTANCE = new FurnaceRecipes();
    // Exactly these two instance maps (Kozem finds the second by reflection).
    private final Map<ItemStack, ItemStack> smeltingList = new LinkedHashMap<ItemStack, ItemStack>();
    private final Map<ItemStack, Float> experienceList = new LinkedHashMap<ItemStack, Float>();

    public static FurnaceRecipes func_77602_a() {
        return INSTANCE;
    }

    public void func_151394_a(ItemStack input, ItemStack output, float experience) {
        smeltingList.put(input, output);
        experienceList.put(output, experience);
    }

    /** The live smelting map. */
    public Map<ItemStack, ItemStack> func_77599_b() {
        return smeltingList;
    }

    /** The smelting result of a stack (same item; metadata equal or the key's wildcard 32767), or empty. */
    public ItemStack func_151395_a(ItemStack stack) {
        for (Map.Entry<ItemStack, ItemStack> e : smeltingList.entrySet()) {
            if (matches(e.getKey(), stack)) return e.getValue();
        }
        return ItemStack.field_190927_a;
    }

    private static boolean matches(ItemStack key, ItemStack stack) {
        return key.func_77973_b() == stack.func_77973_b()
                && (key.func_77960_j() == 32767 || key.func_77960_j() == stack.func_77960_j());
    }
}
