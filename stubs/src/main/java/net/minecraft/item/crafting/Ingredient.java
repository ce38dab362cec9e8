// Stand-in for Minecraft 1.12.2's Ingredient, written from Kozem's callers.
package net.minecraft.item.crafting;

import javax.annotation.Nullable;
import net.minecraft.item.ItemStack;

public class Ingredient {
    public static final int WILDCARD = 32767;

    /** The empty ingredient: matches only an empty slot. */
    public static final Ingredient field_193370_a = new Ingredient(new ItemStack[0]) {
        @Override
        public boolean apply(@Nullable ItemStack stack) {
            return stack == null || stack.func_190926_b();
        }
    };

    private final ItemStack[] matchingStacks;

    protected Ingredient(ItemStack... stacks) {
        this.matchingStacks = stacks;
    }

    public static Ingredient func_193369_a(ItemStack... stacks) {
        for (ItemStack stack : stacks) {
            if (!stack.func_190926_b()) return new Ingredient(stacks);
        }
        return field_193370_a;
    }

    public ItemStack[] func_193365_a() {
        return matchingStacks;
    }

    /** Same item, and same metadata unless the ingredient's is the wildcard 32767; count and NBT ignored. */
    public boolean apply(@Nullable ItemStack stack) {
        if (stack == null || stack.func_190926_b()) return false;
        for (ItemStack s : matchingStacks) {
            if (s.func_77973_b() == stack.func_77973_b()
                    && (s.func_77960_j() == WILDCARD || s.func_77960_j() == stack.func_77960_j())) {
                return true;
            }
        }
        return false;
    }
}
