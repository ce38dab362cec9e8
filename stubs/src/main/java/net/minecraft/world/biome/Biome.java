// Stand-in for Minecraft 1.12.2's Biome, written from Kozem's callers.
package net.minecraft.world.biome;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EnumCreatureType;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Biome extends IForgeRegistryEntry.Impl<Biome> {
    private final String biomeName;
    private final Map<EnumCreatureType, List<SpawnListEntry>> spawns =
            new EnumMap<EnumCreatureType, List<SpawnListEntry>>(EnumCreatureType.class);

    public Biome(String biomeName) {
        this.biomeName = biomeName;
        for (EnumCreatureType type : EnumCreatureType.values()) {
            // The lists start empty here; the game's constructor fills them with default mobs.
            spawns.put(type, new ArrayList<SpawnListEntry>());
        }
    }

    /** getBiomeName */
    public String func_185359_l() {
        return biomeName;
    }

    /** getSpawnableList: the live list, which the host fills with add(). */
    public List<SpawnListEntry> func_76747_a(EnumCreatureType type) {
        return spawns.get(type);
    }

    public static class SpawnListEntry {
        /** itemWeight */
        public int field_76292_a;
        /** entityClass, minGroupCount, maxGroupCount */
        public Class<? extends EntityLiving> field_76300_b;

        public SpawnListEntry(Class<? extends EntityLiving> entityClass, int weight, int min, int max) {
            this.field_76300_b = entityClass;
            // This stub drops min and max; the game stores them as group counts.
            this.field_76292_a = weight;
        }
    }
}
