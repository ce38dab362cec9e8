// Stand-in for Galacticraft's NasaWorkbenchRecipe, written from Kozem's callers.
package micdoodle8.mods.galacticraft.core.recipe;

import java.util.HashMap;

import net.minecraft.item.ItemStack;

/** A rocket workbench recipe: the stack wanted in each numbered slot, and the output. */
public class NasaWorkbenchRecipe {
    private final ItemStack output;
    private final HashMap<Integer, ItemStack> input;

    public NasaWorkbenchRecipe(ItemStack output, HashMap<Integer, ItemStack> input) {
        this.output = output;
        this.input = input;
    }

    public ItemStack getRecipeOutput() { return output; }

    public HashMap<Integer, ItemStack> getRecipeInput() { return input; }
}
