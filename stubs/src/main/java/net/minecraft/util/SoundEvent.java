// Stand-in for Minecraft 1.12.2's SoundEvent, written from Kozem's callers.
package net.minecraft.util;

import net.minecraftforge.registries.IForgeRegistryEntry;

public class SoundEvent extends IForgeRegistryEntry.Impl<SoundEvent> {
    protected final ResourceLocation soundName;

    public SoundEvent(ResourceLocation soundName) {
        this.soundName = soundName;
    }

    @Override
    public String toString() {
        return "SoundEvent{" + soundName + "}";
    }
}
