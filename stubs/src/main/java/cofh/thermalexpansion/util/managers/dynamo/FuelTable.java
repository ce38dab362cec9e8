// Stand-in helper for Thermal Expansion's dynamo fuel tables, written from Kozem's callers.
package cofh.thermalexpansion.util.managers.dynamo;

import cofh.thermalexpansion.util.managers.ThermalRecipe;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** One fuel table: input key (see ThermalRecipe.key) or fluid name to energy. */
final class FuelTable {
    private final Map<Object, Integer> fuels = new LinkedHashMap<>();

    /** False on a duplicate input or a non-positive energy. */
    boolean add(Object input, int energy) {
        Object key = input instanceof String ? input : ThermalRecipe.key(input);
        if (energy <= 0 || fuels.containsKey(key)) return false;
        fuels.put(key, energy);
        return true;
    }

    Map<Object, Integer> view() { return Collections.unmodifiableMap(fuels); }

    void clear() { fuels.clear(); }
}
