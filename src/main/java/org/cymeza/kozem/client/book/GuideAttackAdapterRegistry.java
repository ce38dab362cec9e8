/*
 * Maps entity ids and entity classes to attack adapters for the guide previews. find checks the id
 * map first, then walks the entity's class and its superclasses. An id registration therefore
 * overrides any class registration, and the nearest registered ancestor class wins. Every static
 * method synchronizes on the class, and each key takes one adapter; a second registration for the
 * same key is rejected.
 */
package org.cymeza.kozem.client.book;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.ResourceLocation;

public final class GuideAttackAdapterRegistry {
    private static final Map<Class<?>, GuideAttackAdapter<?>> ADAPTERS =
            new LinkedHashMap<Class<?>, GuideAttackAdapter<?>>();
    private static final Map<ResourceLocation, GuideAttackAdapter<?>> ID_ADAPTERS =
            new LinkedHashMap<ResourceLocation, GuideAttackAdapter<?>>();

    private GuideAttackAdapterRegistry() {}

    public static synchronized <T extends EntityLivingBase> void register(
            Class<T> type, GuideAttackAdapter<? super T> adapter) {
        if (type == null || adapter == null) {
            throw new IllegalArgumentException("Entity type and adapter are required");
        }
        // putIfAbsent keeps the first adapter; a duplicate throws and leaves that first adapter in
        // place.
        if (ADAPTERS.putIfAbsent(type, adapter) != null) {
            throw new IllegalStateException(
                    "Duplicate guide attack adapter " + type);
        }
    }

    public static synchronized void register(
            String entityId, GuideAttackAdapter<EntityLivingBase> adapter) {
        ResourceLocation id = new ResourceLocation(entityId);
        if (adapter == null) {
            throw new IllegalArgumentException("Entity adapter is required");
        }
        if (ID_ADAPTERS.putIfAbsent(id, adapter) != null) {
            throw new IllegalStateException(
                    "Duplicate guide attack adapter " + id);
        }
    }

    /**
     * The casts rely on how adapters were registered: a class adapter accepts a supertype of the
     * class it was found under, and an id adapter takes any EntityLivingBase.
     */
    @SuppressWarnings("unchecked")
    public static synchronized <T extends EntityLivingBase> GuideAttackAdapter<T> find(
            T entity) {
        ResourceLocation id = EntityList.func_191301_a(entity);
        GuideAttackAdapter<?> registered = id == null ? null : ID_ADAPTERS.get(id);
        if (registered != null) {
            return (GuideAttackAdapter<T>) registered;
        }
        Class<?> type = entity.getClass();
        while (type != null) {
            GuideAttackAdapter<?> adapter = ADAPTERS.get(type);
            if (adapter != null) {
                return (GuideAttackAdapter<T>) adapter;
            }
            type = type.getSuperclass();
        }
        return null;
    }

    /**
     * Checks only id registrations; class adapters are not considered.
     */
    public static synchronized boolean hasAdapter(String entityId) {
        return ID_ADAPTERS.containsKey(new ResourceLocation(entityId));
    }
}
