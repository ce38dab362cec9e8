// Stand-in for Minecraft 1.12.2's PotionUtils, written from Kozem's callers: the potion is the tag "Potion".
package net.minecraft.potion;

import net.minecraft.init.PotionTypes;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class PotionUtils {
    /** Sets the stack's potion type (in place) and returns the stack. */
    public static ItemStack func_185188_a(ItemStack stack, PotionType type) {
        NBTTagCompound tag = stack.func_77978_p();
        if (tag == null) {
            tag = new NBTTagCompound();
            stack.func_77982_d(tag);
        }
        if (type == PotionTypes.field_185229_a) {
            tag.func_82580_o("Potion");
        } else {
            tag.func_74778_a("Potion", type.getRegistryName().toString());
        }
        return stack;
    }

    public static PotionType func_185191_c(ItemStack stack) {
        NBTTagCompound tag = stack.func_77978_p();
        if (tag == null || !tag.func_150297_b("Potion", 8)) return PotionTypes.field_185229_a;
        PotionType type = ForgeRegistries.POTION_TYPES.getValue(new ResourceLocation(tag.func_74779_i("Potion")));
        return type == null ? PotionTypes.field_185229_a : type;
    }
}
