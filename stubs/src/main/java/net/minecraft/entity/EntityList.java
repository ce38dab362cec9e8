// Stand-in for Minecraft 1.12.2's EntityList, written from Kozem's callers.
package net.minecraft.entity;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/** Looks entities up in ForgeRegistries.ENTITIES. */
public class EntityList {
    /** getKey(Entity): the registry name of the entity's exact class, or null. */
    public static ResourceLocation func_191301_a(Entity entity) {
        return func_191306_a(entity.getClass());
    }

    /** getKey(Class) */
    public static ResourceLocation func_191306_a(Class<? extends Entity> cls) {
        for (EntityEntry entry : ForgeRegistries.ENTITIES.getValuesCollection()) {
            if (entry.getEntityClass() == cls) {
                return entry.getRegistryName();
            }
        }
        return null;
    }

    public static class EntityEggInfo {
    }
}
