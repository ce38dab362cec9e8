// Stand-in for Mekanism's GasRegistry, written from Kozem's callers.
package mekanism.api.gas;

import java.util.LinkedHashMap;
import java.util.Map;

public final class GasRegistry {
    private static final Map<String, Gas> GASES = new LinkedHashMap<>();

    public static Gas getGas(String name) { return GASES.get(name); }

    private GasRegistry() {}
}
