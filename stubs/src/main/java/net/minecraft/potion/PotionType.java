// Stand-in for Minecraft 1.12.2's PotionType, written from Kozem's callers.
package net.minecraft.potion;

import net.minecraftforge.registries.IForgeRegistryEntry;

public class PotionType extends IForgeRegistryEntry.Impl<PotionType> {
    @Override
    public String toString() {
        return "PotionType{" + getRegistryName() + "}";
    }
}
