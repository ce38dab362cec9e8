// Stand-in for Forge 1.12.2's VillagerRegistry, written from Kozem's callers.
package net.minecraftforge.fml.common.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.entity.passive.EntityVillager;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class VillagerRegistry {
    public static class VillagerProfession extends IForgeRegistryEntry.Impl<VillagerProfession> {
        private final ResourceLocation name;
        private final ResourceLocation texture;
        private final ResourceLocation zombieTexture;
        private List<VillagerCareer> careers = new ArrayList<VillagerCareer>();

        public VillagerProfession(String name, String texture, String zombie) {
            this.name = new ResourceLocation(name);
            this.texture = new ResourceLocation(texture);
            this.zombieTexture = new ResourceLocation(zombie);
            setRegistryName(this.name);
        }

        /** Host view of the careers, in the order they were made. */
        public List<VillagerCareer> getCareers() {
            return Collections.unmodifiableList(careers);
        }

        private void register(VillagerCareer career) {
            careers.add(career);
        }
    }

    public static class VillagerCareer {
        private final String name;
        private final List<List<EntityVillager.ITradeList>> trades = new ArrayList<List<EntityVillager.ITradeList>>();

        public VillagerCareer(VillagerProfession profession, String name) {
            this.name = name;
            profession.register(this);
        }

        public String getName() {
            return name;
        }

        /** Levels start at 1. */
        public VillagerCareer addTrade(int level, EntityVillager.ITradeList... tradeList) {
            if (level <= 0) {
                throw new IllegalArgumentException("Levels start at 1");
            }
            while (trades.size() < level) {
                trades.add(new ArrayList<EntityVillager.ITradeList>());
            }
            Collections.addAll(trades.get(level - 1), tradeList);
            return this;
        }

        /** The trades unlocked at a level (1-based), or null past the last level. */
        public List<EntityVillager.ITradeList> getTrades(int level) {
            // This stub reads the level as 1-based and returns the live list; Forge's getTrades
            // indexes from 0 and wraps the list as unmodifiable.
            return level > 0 && level <= trades.size() ? trades.get(level - 1) : null;
        }

        public int getTradeLevels() {
            return trades.size();
        }
    }
}
