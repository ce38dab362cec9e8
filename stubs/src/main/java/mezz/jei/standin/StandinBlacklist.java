// Stand-in host class (JEI's internals): an ingredient blacklist that really remembers what is hidden.
package mezz.jei.standin;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import mezz.jei.api.ingredients.IIngredientBlacklist;
import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.FluidStack;

public class StandinBlacklist implements IIngredientBlacklist {
    private final Set<Object> hidden = new HashSet<>();

    /** Item stacks match by item, metadata and tag (count ignored); fluid stacks by fluid. */
    static Object key(Object ingredient) {
        if (ingredient instanceof ItemStack) {
            ItemStack stack = (ItemStack) ingredient;
            Object tag = stack.func_77942_o() ? stack.func_77978_p().func_74737_b() : null;
            return Arrays.asList("item", stack.func_77973_b(), stack.func_77960_j(), tag);
        }
        if (ingredient instanceof FluidStack) {
            return Arrays.asList("fluid", ((FluidStack) ingredient).getFluid());
        }
        return ingredient;
    }

    @Override
    public <V> void addIngredientToBlacklist(V ingredient) { hidden.add(key(ingredient)); }

    @Override
    public <V> void removeIngredientFromBlacklist(V ingredient) { hidden.remove(key(ingredient)); }

    @Override
    public <V> boolean isIngredientBlacklisted(V ingredient) { return hidden.contains(key(ingredient)); }
}
