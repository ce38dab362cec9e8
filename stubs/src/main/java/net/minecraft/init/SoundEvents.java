// Stand-in for Minecraft 1.12.2's SoundEvents, written from Kozem's callers.
package net.minecraft.init;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

public class SoundEvents {
    /** The fill sound Kozem gives its fluids; taken here as the lava bucket's fill sound. */
    public static final SoundEvent field_187692_g = sound("item.bucket.fill_lava");

    private static SoundEvent sound(String name) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        return new SoundEvent(id).setRegistryName(id);
    }
}
