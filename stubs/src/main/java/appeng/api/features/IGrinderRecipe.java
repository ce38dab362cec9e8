// Stand-in for AE2's IGrinderRecipe, written from Kozem's callers.
package appeng.api.features;

import net.minecraft.item.ItemStack;

public interface IGrinderRecipe {
    ItemStack getInput();

    ItemStack getOutput();

    int getRequiredTurns();
}
