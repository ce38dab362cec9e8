// Stand-in for Minecraft 1.12.2's RegistryNamespaced, written from Kozem's callers: a view of a Forge registry.
package net.minecraft.util.registry;

import net.minecraft.block.Block;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class RegistryNamespaced<V extends IForgeRegistryEntry<V>> {
    private final Class<V> type;

    public RegistryNamespaced(Class<V> type) {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    private IForgeRegistry<V> registry() {
        if (type == Item.class) return (IForgeRegistry<V>) ForgeRegistries.ITEMS;
        if (type == Block.class) return (IForgeRegistry<V>) ForgeRegistries.BLOCKS;
        // Only Item and Block work in this stub; the game's registry holds entries of any type.
        throw new IllegalStateException("No registry for " + type);
    }

    public V func_82594_a(ResourceLocation name) {
        return registry().getValue(name);
    }
}
