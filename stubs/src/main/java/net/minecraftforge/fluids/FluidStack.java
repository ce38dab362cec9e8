// Stand-in for Forge 1.12.2's FluidStack, written from Kozem's callers.
package net.minecraftforge.fluids;

import net.minecraft.nbt.NBTTagCompound;

public class FluidStack {
    private final Fluid fluid;
    public int amount;
    public NBTTagCompound tag;

    public FluidStack(Fluid fluid, int amount) {
        this(fluid, amount, null);
    }

    public FluidStack(Fluid fluid, int amount, NBTTagCompound tag) {
        // Only null is refused here; Forge's FluidStack also throws for a fluid that FluidRegistry
        // has not registered.
        if (fluid == null) throw new IllegalArgumentException("Cannot create a fluid stack from a null fluid");
        this.fluid = fluid;
        this.amount = amount;
        this.tag = tag == null ? null : tag.func_74737_b();
    }

    public FluidStack(FluidStack stack, int amount) {
        this(stack.fluid, amount, stack.tag);
    }

    /** Reads {FluidName:"...",Amount:n[,Tag:{...}]}; null for an unknown fluid. */
    public static FluidStack loadFluidStackFromNBT(NBTTagCompound nbt) {
        if (nbt == null || !nbt.func_150297_b("FluidName", 8)) return null;
        Fluid fluid = FluidRegistry.getFluid(nbt.func_74779_i("FluidName"));
        if (fluid == null) return null;
        FluidStack stack = new FluidStack(fluid, nbt.func_74762_e("Amount"));
        if (nbt.func_150297_b("Tag", 10)) stack.tag = nbt.func_74775_l("Tag");
        return stack;
    }

    public NBTTagCompound writeToNBT(NBTTagCompound nbt) {
        nbt.func_74778_a("FluidName", fluid.getName());
        nbt.func_74768_a("Amount", amount);
        if (tag != null) nbt.func_74782_a("Tag", tag);
        return nbt;
    }

    public final Fluid getFluid() {
        return fluid;
    }

    public FluidStack copy() {
        return new FluidStack(fluid, amount, tag);
    }

    /** Same fluid and tag; the amount is ignored. */
    public boolean isFluidEqual(FluidStack other) {
        return other != null && fluid == other.fluid
                && (tag == null ? other.tag == null : tag.equals(other.tag));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FluidStack && isFluidEqual((FluidStack) o);
    }

    @Override
    public int hashCode() {
        return fluid.hashCode() * 31 + (tag == null ? 0 : tag.hashCode());
    }

    @Override
    public String toString() {
        return amount + "mB " + fluid.getName();
    }
}
