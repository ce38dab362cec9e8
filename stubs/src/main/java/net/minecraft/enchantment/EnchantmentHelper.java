// Stand-in for Minecraft 1.12.2's EnchantmentHelper, written from Kozem's callers.
package net.minecraft.enchantment;

import java.util.Random;
import net.minecraft.item.ItemStack;

public class EnchantmentHelper {
    /** Adds random enchantments of the given level; the stand-in game has no enchantments, so the stack comes back as it is. */
    public static ItemStack func_77504_a(Random random, ItemStack stack, int level, boolean allowTreasure) {
        return stack;
    }
}
