// Stand-in for Forge 1.12.2's RegistryEvent, written from Kozem's callers.
package net.minecraftforge.event;

import net.minecraftforge.fml.common.eventhandler.GenericEvent;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class RegistryEvent<T extends IForgeRegistryEntry<T>> extends GenericEvent<T> {
    RegistryEvent(Class<T> type) {
        super(type);
    }

    /** Posted once per registry; the host builds it with the registry's entry type. */
    public static class Register<T extends IForgeRegistryEntry<T>> extends RegistryEvent<T> {
        private final IForgeRegistry<T> registry;

        public Register(Class<T> type, IForgeRegistry<T> registry) {
            super(type);
            this.registry = registry;
        }

        /** The entry type comes from the registry's getRegistrySuperType(). */
        public Register(IForgeRegistry<T> registry) {
            this(registry.getRegistrySuperType(), registry);
        }

        public IForgeRegistry<T> getRegistry() {
            return registry;
        }
    }
}
