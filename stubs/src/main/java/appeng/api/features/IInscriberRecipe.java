// Stand-in for AE2's IInscriberRecipe, written from Kozem's callers.
package appeng.api.features;

import java.util.List;

import net.minecraft.item.ItemStack;

public interface IInscriberRecipe {
    List<ItemStack> getInputs();

    ItemStack getOutput();
}
