// Stand-in for Forge 1.12.2's IForgeRegistryEntry, written from Kozem's callers.
package net.minecraftforge.registries;

import net.minecraft.util.ResourceLocation;

public interface IForgeRegistryEntry<V> {
    V setRegistryName(ResourceLocation name);

    ResourceLocation getRegistryName();

    abstract class Impl<T extends IForgeRegistryEntry<T>> implements IForgeRegistryEntry<T> {
        private ResourceLocation registryName;

        /**
         * Forge prefixes a colon-less name with the active mod's id; here ResourceLocation alone
         * decides.
         */
        public final T setRegistryName(String name) {
            return setRegistryName(new ResourceLocation(name));
        }

        @Override
        @SuppressWarnings("unchecked")
        public final T setRegistryName(ResourceLocation name) {
            if (registryName != null) {
                throw new IllegalStateException("Registry name already set: " + registryName + " -> " + name);
            }
            registryName = name;
            return (T) this;
        }

        @Override
        public final ResourceLocation getRegistryName() {
            return registryName;
        }
    }
}
