// Stand-in for Thermal Expansion's NumismaticManager, written from Kozem's callers.
package cofh.thermalexpansion.util.managers.dynamo;

import java.util.Map;

import net.minecraft.item.ItemStack;

/** Coin fuels and gem fuels, two tables. */
public final class NumismaticManager {
    private static final FuelTable FUELS = new FuelTable();
    private static final FuelTable GEM_FUELS = new FuelTable();

    public static boolean addFuel(ItemStack input, int energy) { return FUELS.add(input, energy); }

    public static boolean addGemFuel(ItemStack input, int energy) { return GEM_FUELS.add(input, energy); }

    public static Map<Object, Integer> getFuels() { return FUELS.view(); }

    public static Map<Object, Integer> getGemFuels() { return GEM_FUELS.view(); }

    /** Clears both the coin and the gem fuels. */
    public static void clearFuels() { FUELS.clear(); GEM_FUELS.clear(); }

    private NumismaticManager() {}
}
