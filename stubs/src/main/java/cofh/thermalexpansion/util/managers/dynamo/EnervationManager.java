// Stand-in for Thermal Expansion's EnervationManager, written from Kozem's callers.
package cofh.thermalexpansion.util.managers.dynamo;

import java.util.Map;

import net.minecraft.item.ItemStack;

public final class EnervationManager {
    private static final FuelTable FUELS = new FuelTable();

    /** False when the input already is a fuel. */
    public static boolean addFuel(ItemStack input, int energy) { return FUELS.add(input, energy); }

    public static Map<Object, Integer> getFuels() { return FUELS.view(); }

    public static void clearFuels() { FUELS.clear(); }

    private EnervationManager() {}
}
