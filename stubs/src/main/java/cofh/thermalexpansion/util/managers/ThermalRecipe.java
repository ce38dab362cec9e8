// Stand-in for a Thermal Expansion machine recipe, written from Kozem's callers.
package cofh.thermalexpansion.util.managers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.Fluid;
import net.minecraftforge.fluids.FluidStack;

/** One row of a machine table: energy, its inputs and outputs (ItemStacks / FluidStacks) and a chance or creosote value. */
public final class ThermalRecipe {
    public final int energy;
    public final List<Object> inputs;
    public final List<Object> outputs;
    public final int extra;

    public ThermalRecipe(int energy, List<Object> inputs, List<Object> outputs, int extra) {
        this.energy = energy;
        this.inputs = inputs;
        this.outputs = outputs;
        this.extra = extra;
    }

    /** Equality key of an input: item and meta for stacks, the fluid's name for fluids; lists keyed element-wise. */
    public static Object key(Object value) {
        if (value instanceof ItemStack) {
            ItemStack stack = (ItemStack) value;
            return stack.func_190926_b() ? "empty" : Arrays.asList(stack.func_77973_b(), stack.func_77960_j());
        }
        if (value instanceof FluidStack) return "fluid:" + ((FluidStack) value).getFluid().getName();
        if (value instanceof Fluid) return "fluid:" + ((Fluid) value).getName();
        if (value instanceof List) {
            List<Object> keys = new ArrayList<>();
            for (Object part : (List<?>) value) keys.add(key(part));
            return keys;
        }
        return value;
    }
}
