// Stand-in for Forge 1.12.2's EntityEntry, written from Kozem's callers.
package net.minecraftforge.fml.common.registry;

import java.lang.reflect.Constructor;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class EntityEntry extends IForgeRegistryEntry.Impl<EntityEntry> {
    private final Class<? extends Entity> cls;
    private final String name;
    private EntityList.EntityEggInfo egg;

    /** name is the translation name ("Wolf"); the registry name is set with setRegistryName. */
    public EntityEntry(Class<? extends Entity> cls, String name) {
        this.cls = cls;
        this.name = name;
    }

    public Class<? extends Entity> getEntityClass() {
        return cls;
    }

    public String getName() {
        return name;
    }

    public EntityList.EntityEggInfo getEgg() {
        return egg;
    }

    /** Builds the entity through its (World) constructor. */
    public Entity newInstance(World world) {
        try {
            Constructor<? extends Entity> constructor = cls.getConstructor(World.class);
            return constructor.newInstance(world);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Cannot create entity " + cls.getName(), e);
        }
    }
}
