// Stand-in for Forge 1.12.2's universal bucket item, written from Kozem's callers (FluidRegistry.addBucketForFluid).
package net.minecraftforge.fluids;

import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.NonNullList;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.fluids.capability.templates.FluidHandlerItemStack;

/**
 * One filled bucket per FluidRegistry.getBucketFluids() fluid; the fluid is kept in the stack's NBT.
 * The host registers INSTANCE (as forge:bucketfilled) when FluidRegistry.isUniversalBucketEnabled().
 */
public class UniversalBucket extends Item {
    public static final int CAPACITY = 1000;
    public static final UniversalBucket INSTANCE = new UniversalBucket();

    public UniversalBucket() {
        func_77625_d(1);
        func_77655_b("forge.bucketFilled");
    }

    public static ItemStack filled(Fluid fluid) {
        if (!FluidRegistry.getBucketFluids().contains(fluid)) return ItemStack.field_190927_a;
        ItemStack stack = new ItemStack(INSTANCE);
        new FluidHandlerItemStack(stack, CAPACITY).fill(new FluidStack(fluid, CAPACITY), true);
        return stack;
    }

    @Override
    public void func_150895_a(CreativeTabs tab, NonNullList<ItemStack> items) {
        if (tab != CreativeTabs.field_78027_g) return;
        for (Fluid fluid : FluidRegistry.getBucketFluids()) {
            items.add(filled(fluid));
        }
    }

    @Override
    public ICapabilityProvider initCapabilities(ItemStack stack, NBTTagCompound nbt) {
        return new FluidHandlerItemStack(stack, CAPACITY);
    }
}
