// Stand-in for Forge 1.12.2's Fluid, written from Kozem's callers.
package net.minecraftforge.fluids;

import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;

public class Fluid {
    protected final String fluidName;
    protected final ResourceLocation still;
    protected final ResourceLocation flowing;
    protected int density = 1000;
    protected SoundEvent fillSound;

    public Fluid(String fluidName, ResourceLocation still, ResourceLocation flowing) {
        this.fluidName = fluidName.toLowerCase();
        this.still = still;
        this.flowing = flowing;
    }

    public final String getName() {
        return fluidName;
    }

    public Fluid setDensity(int density) {
        this.density = density;
        return this;
    }

    public Fluid setFillSound(SoundEvent sound) {
        this.fillSound = sound;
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
