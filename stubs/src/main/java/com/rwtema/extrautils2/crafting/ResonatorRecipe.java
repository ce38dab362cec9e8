// Stand-in for Extra Utilities 2's ResonatorRecipe, written from Kozem's callers.
package com.rwtema.extrautils2.crafting;

import net.minecraft.item.ItemStack;

public class ResonatorRecipe {
    public final ItemStack input;
    public final ItemStack output;
    public final int energy;
    public final boolean addOwnerTag;

    public ResonatorRecipe(ItemStack input, ItemStack output, int energy, boolean addOwnerTag) {
        this.input = input;
        this.output = output;
        this.energy = energy;
        this.addOwnerTag = addOwnerTag;
    }
}
