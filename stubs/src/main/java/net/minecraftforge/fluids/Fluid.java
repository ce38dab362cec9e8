// Stand-in for Forge 1.12.2's Fluid, written from Kozem's callers.
package net.minecraftforge.fluids;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

public class Fluid {
    protected final String fluidName;

    public Fluid(String fluidName, ResourceLocation still, ResourceLocation flowing) {
        this.fluidName = fluidName.toLowerCase();
    }

    public final String getName() {
        return fluidName;
    }

    /**
     * Density and fill sound are dropped; Forge's Fluid stores them for getDensity and
     * getFillSound.
     */
    public Fluid setDensity(int density) {
        return this;
    }

    public Fluid setFillSound(SoundEvent sound) {
        return this;
    }

    public int getColor() {
        return 0xFFFFFFFF;
    }

    @Override
    public String toString() {
        return "Fluid{" + fluidName + "}";
    }
}
