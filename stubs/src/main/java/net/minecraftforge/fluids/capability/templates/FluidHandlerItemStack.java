// Stand-in for Forge 1.12.2's FluidHandlerItemStack, written from Kozem's callers: a tank kept in the stack's NBT.
package net.minecraftforge.fluids.capability.templates;

import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.EnumFacing;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

/** The fluid is the compound "Fluid" of the container's tag ({FluidName, Amount}). */
public class FluidHandlerItemStack implements IFluidHandlerItem, ICapabilityProvider {
    public static final String FLUID_NBT_KEY = "Fluid";

    protected ItemStack container;
    protected int capacity;

    public FluidHandlerItemStack(ItemStack container, int capacity) {
        this.container = container;
        this.capacity = capacity;
    }

    @Override
    public ItemStack getContainer() {
        return container;
    }

    public FluidStack getFluid() {
        NBTTagCompound tag = container.func_77978_p();
        if (tag == null || !tag.func_150297_b(FLUID_NBT_KEY, 10)) return null;
        return FluidStack.loadFluidStackFromNBT(tag.func_74775_l(FLUID_NBT_KEY));
    }

    protected void setFluid(FluidStack fluid) {
        NBTTagCompound tag = container.func_77978_p();
        if (tag == null) {
            tag = new NBTTagCompound();
            container.func_77982_d(tag);
        }
        tag.func_74782_a(FLUID_NBT_KEY, fluid.writeToNBT(new NBTTagCompound()));
    }

    protected void setContainerToEmpty() {
        NBTTagCompound tag = container.func_77978_p();
        if (tag != null) tag.func_82580_o(FLUID_NBT_KEY);
    }

    @Override
    public int fill(FluidStack resource, boolean doFill) {
        // This has no canFillFluidType hook, so every fluid is accepted; Forge's class also
        // returns 0 when that overridable check refuses the resource.
        if (container.func_190916_E() != 1 || resource == null || resource.amount <= 0) return 0;
        FluidStack contained = getFluid();
        if (contained == null) {
            int amount = Math.min(capacity, resource.amount);
            if (doFill && amount > 0) setFluid(new FluidStack(resource, amount));
            return amount;
        }
        if (!contained.isFluidEqual(resource)) return 0;
        int amount = Math.min(capacity - contained.amount, resource.amount);
        if (doFill && amount > 0) {
            contained.amount += amount;
            setFluid(contained);
        }
        return Math.max(amount, 0);
    }

    @Override
    public FluidStack drain(int maxDrain, boolean doDrain) {
        if (container.func_190916_E() != 1 || maxDrain <= 0) return null;
        FluidStack contained = getFluid();
        // This has no canDrainFluidType hook; Forge's class also returns null when that
        // overridable check refuses the contained fluid.
        if (contained == null || contained.amount <= 0) return null;
        int amount = Math.min(contained.amount, maxDrain);
        FluidStack drained = contained.copy();
        drained.amount = amount;
        if (doDrain) {
            contained.amount -= amount;
            if (contained.amount == 0) {
                setContainerToEmpty();
            } else {
                setFluid(contained);
            }
        }
        return drained;
    }

    @Override
    public boolean hasCapability(Capability<?> capability, EnumFacing facing) {
        return capability == CapabilityFluidHandler.FLUID_HANDLER_ITEM_CAPABILITY;
    }

    @Override
    public <T> T getCapability(Capability<T> capability, EnumFacing facing) {
        return capability == CapabilityFluidHandler.FLUID_HANDLER_ITEM_CAPABILITY
                ? CapabilityFluidHandler.FLUID_HANDLER_ITEM_CAPABILITY.<T>cast(this) : null;
    }
}
