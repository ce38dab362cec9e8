// Stand-in for Minecraft 1.12.2's PotionTypes, written from Kozem's callers.
package net.minecraft.init;

import net.minecraft.potion.PotionType;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

public class PotionTypes {
    /** No potion: what a stack without a "Potion" tag holds. */
    public static final PotionType field_185229_a = register("empty");
    public static final PotionType field_185230_b = register("water");
    public static final PotionType field_185233_e = register("awkward");
    public static final PotionType field_185238_j = register("leaping");
    public static final PotionType field_185243_o = register("swiftness");

    /** Loads this class (its types register themselves). */
    public static void bootstrap() {
    }

    private static PotionType register(String name) {
        PotionType type = new PotionType().setRegistryName(new ResourceLocation("minecraft", name));
        ForgeRegistries.POTION_TYPES.register(type);
        return type;
    }
}
