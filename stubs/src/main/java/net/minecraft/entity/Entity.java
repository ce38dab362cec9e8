// Stand-in for Minecraft 1.12.2's Entity, written from Kozem's callers.
package net.minecraft.entity;

import net.minecraft.command.ICommandSender;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public abstract class Entity implements ICommandSender {
    public double field_70165_t;
    public double field_70163_u;
    public double field_70161_v;
    /** rotationYaw, rotationPitch and their previous values */
    public float field_70177_z;
    public float field_70125_A;
    public float field_70126_B;
    public float field_70127_C;
    /** width, height */
    public float field_70130_N = 0.6F;
    public float field_70131_O = 1.8F;
    /** ticksExisted */
    public int field_70173_aa;

    public Entity(World world) {
    }

    /** setPosition */
    public void func_70107_b(double x, double y, double z) {
        field_70165_t = x;
        field_70163_u = y;
        field_70161_v = z;
    }

    /** getName: no translations here, so the untranslated key "entity.<entry name>.name". */
    public String func_70005_c_() {
        for (EntityEntry entry : ForgeRegistries.ENTITIES.getValuesCollection()) {
            if (entry.getEntityClass() == getClass()) {
                return "entity." + entry.getName() + ".name";
            }
        }
        return "entity.generic.name";
    }

    @Override
    public void func_145747_a(ITextComponent component) {
    }
}
