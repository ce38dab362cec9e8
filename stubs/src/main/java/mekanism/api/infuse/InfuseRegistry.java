// Stand-in for Mekanism's InfuseRegistry, written from Kozem's callers.
package mekanism.api.infuse;

import java.util.LinkedHashMap;
import java.util.Map;

public final class InfuseRegistry {
    private static final Map<String, InfuseType> TYPES = new LinkedHashMap<>();

    public static InfuseType get(String name) { return TYPES.get(name); }

    private InfuseRegistry() {}
}
