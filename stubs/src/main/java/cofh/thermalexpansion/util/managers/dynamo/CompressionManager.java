// Stand-in for Thermal Expansion's CompressionManager, written from Kozem's callers.
package cofh.thermalexpansion.util.managers.dynamo;

import java.util.Map;

public final class CompressionManager {
    private static final FuelTable FUELS = new FuelTable();

    /** False when the input already is a fuel. */
    public static boolean addFuel(String fluidName, int energy) { return FUELS.add(fluidName, energy); }

    public static Map<Object, Integer> getFuels() { return FUELS.view(); }

    public static void clearFuels() { FUELS.clear(); }

    private CompressionManager() {}
}
