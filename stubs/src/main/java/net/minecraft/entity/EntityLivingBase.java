// Stand-in for Minecraft 1.12.2's EntityLivingBase, written from Kozem's callers.
package net.minecraft.entity;

import net.minecraft.item.ItemStack;
import net.minecraft.util.EnumHand;
import net.minecraft.world.World;

public abstract class EntityLivingBase extends Entity {
    /** limbSwingAmount, limbSwing */
    public float field_70721_aZ;
    public float field_184619_aG;
    /** hurtTime, maxHurtTime, deathTime */
    public int field_70737_aN;
    public int field_70738_aO;
    public int field_70725_aQ;
    /** swingProgress, isSwingInProgress, swingingHand */
    public float field_70733_aJ;
    /** renderYawOffset, prevRenderYawOffset, rotationYawHead, prevRotationYawHead */
    public float field_70761_aq;
    public float field_70760_ar;
    public float field_70759_as;
    public float field_70758_at;

    private float health = 20.0F;
    private ItemStack mainHand = ItemStack.field_190927_a;

    public EntityLivingBase(World world) {
        super(world);
    }

    /** swingArm */
    public void func_184609_a(EnumHand hand) {
    }

    /** getHeldItemMainhand */
    public ItemStack func_184614_ca() {
        return mainHand;
    }

    /** Host hook: puts a stack in the main hand. */
    public void setHeldItemMainhand(ItemStack stack) {
        mainHand = stack == null ? ItemStack.field_190927_a : stack;
    }

    /** getMaxHealth */
    public float func_110138_aP() {
        return 20.0F;
    }

    /** setHealth */
    public void func_70606_j(float value) {
        health = Math.max(0.0F, Math.min(value, func_110138_aP()));
    }
}
