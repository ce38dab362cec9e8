// Stand-in for Forge 1.12.2's FluidRegistry, written from Kozem's callers.
package net.minecraftforge.fluids;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.util.ResourceLocation;

public abstract class FluidRegistry {
    private static final Map<String, Fluid> FLUIDS = new LinkedHashMap<String, Fluid>();
    private static final Set<Fluid> BUCKET_FLUIDS = new LinkedHashSet<Fluid>();
    private static boolean universalBucketEnabled;

    public static final Fluid WATER = new Fluid("water",
            new ResourceLocation("blocks/water_still"), new ResourceLocation("blocks/water_flow"));

    static {
        registerFluid(WATER);
    }

    /** False when a fluid of that name is already registered. */
    public static boolean registerFluid(Fluid fluid) {
        if (FLUIDS.containsKey(fluid.getName())) return false;
        FLUIDS.put(fluid.getName(), fluid);
        return true;
    }

    public static Fluid getFluid(String name) {
        return name == null ? null : FLUIDS.get(name);
    }

    public static void enableUniversalBucket() {
        universalBucketEnabled = true;
    }

    public static boolean isUniversalBucketEnabled() {
        return universalBucketEnabled;
    }

    /** Registers the fluid if needed and lists it for the universal bucket (UniversalBucket). */
    public static boolean addBucketForFluid(Fluid fluid) {
        if (fluid == null) return false;
        if (!FLUIDS.containsKey(fluid.getName())) registerFluid(fluid);
        return BUCKET_FLUIDS.add(fluid);
    }

    public static Set<Fluid> getBucketFluids() {
        return Collections.unmodifiableSet(BUCKET_FLUIDS);
    }
}
