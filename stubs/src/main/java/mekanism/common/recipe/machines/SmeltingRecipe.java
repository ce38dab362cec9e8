// Stand-in for Mekanism's SmeltingRecipe, written from Kozem's callers.
package mekanism.common.recipe.machines;

import net.minecraft.item.ItemStack;

public class SmeltingRecipe extends MachineRecipe {
    public SmeltingRecipe(ItemStack input, ItemStack output) {
        super(input, output);
    }
}
