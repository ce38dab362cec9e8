// Stand-in for Forge 1.12.2's IForgeRegistry, written from Kozem's callers.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.Map;
import java.util.Set;
import net.minecraft.util.ResourceLocation;

/**
 * Declares only part of Forge's interface, which also has registerAll, containsKey and getKey.
 */
public interface IForgeRegistry<V extends IForgeRegistryEntry<V>> extends Iterable<V> {
    Class<V> getRegistrySuperType();

    void register(V value);

    V getValue(ResourceLocation key);

    Set<ResourceLocation> getKeys();

    Collection<V> getValuesCollection();

    Set<Map.Entry<ResourceLocation, V>> getEntries();
}
