// Stand-in for Forge 1.12.2's ForgeRegistry, written from Kozem's callers: an insertion-ordered map.
package net.minecraftforge.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.util.ResourceLocation;

public class ForgeRegistry<V extends IForgeRegistryEntry<V>> implements IForgeRegistryModifiable<V> {
    private final Class<V> type;
    private final Map<ResourceLocation, V> entries = new LinkedHashMap<ResourceLocation, V>();
    private final ResourceLocation defaultKey;

    public ForgeRegistry(Class<V> type) {
        this(type, null);
    }

    /** defaultKey: the entry getValue gives for an unknown id (null: none). */
    public ForgeRegistry(Class<V> type, ResourceLocation defaultKey) {
        this.type = type;
        this.defaultKey = defaultKey;
    }

    @Override
    public Class<V> getRegistrySuperType() {
        return type;
    }

    @Override
    public void register(V value) {
        ResourceLocation name = value.getRegistryName();
        if (name == null) {
            throw new IllegalArgumentException("Entry without a registry name: " + value);
        }
        if (entries.containsKey(name)) {
            throw new IllegalArgumentException("Duplicate registry name " + name + " in " + type.getSimpleName());
        }
        entries.put(name, value);
    }

    @Override
    public V getValue(ResourceLocation key) {
        V v = key == null ? null : entries.get(key);
        if (v == null && defaultKey != null) v = entries.get(defaultKey);
        return v;
    }

    /** A snapshot: callers may remove entries while they iterate it. */
    @Override
    public Set<ResourceLocation> getKeys() {
        // Forge returns an unmodifiable view of its live key set here, so removing entries while
        // iterating it does not work the same way there.
        return Collections.unmodifiableSet(new LinkedHashSet<ResourceLocation>(entries.keySet()));
    }

    @Override
    public Collection<V> getValuesCollection() {
        return Collections.unmodifiableList(new ArrayList<V>(entries.values()));
    }

    @Override
    public Set<Map.Entry<ResourceLocation, V>> getEntries() {
        return Collections.unmodifiableSet(new LinkedHashSet<Map.Entry<ResourceLocation, V>>(
                new LinkedHashMap<ResourceLocation, V>(entries).entrySet()));
    }

    @Override
    public V remove(ResourceLocation key) {
        return entries.remove(key);
    }

    @Override
    public Iterator<V> iterator() {
        return getValuesCollection().iterator();
    }
}
