/*
 * Builds the guide's list of living entities a player can meet, each tagged with a display group,
 * an encounter line and an evidence note. discover() first gathers rules keyed by entity class
 * from the spawn lists of biomes in six namespaces and from Twilight Forest feature tables read
 * through reflection. It then falls back to a hand-written table keyed by full id and drops any
 * entity matching neither. Entry objects carry the result and can build a preview entity in the
 * client world, and a few ids get preview tweaks from the static helpers near the end.
 */
package org.cymeza.kozem.client.book;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityList;
import net.minecraft.entity.EntityLiving;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.EnumCreatureType;
import net.minecraft.entity.IRangedAttackMob;
import net.minecraft.entity.monster.IMob;
import net.minecraft.entity.passive.EntityWolf;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;
import net.minecraftforge.fml.common.registry.EntityEntry;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

/**
 * Discovers mobs from the resolved spawn lists of reachable biomes and labels
 * boss-only or structure-only entities from a fixed table of encounter rules.
 */
public final class GuideEntityCatalog {
    private GuideEntityCatalog() {
    }

    /**
     * Rebuilds the catalog on every call by walking the whole entity registry. A class-keyed spawn
     * rule wins over the special table, because the id lookup runs only when the class lookup is
     * null. The list is sorted by group, then by full id string, so "Mars" rows come before
     * "Nether" rows, and it is returned unmodifiable.
     */
    public static List<Entry> discover() {
        Map<Class<?>, EncounterRule> spawnRules = discoverSpawnRules();
        Map<String, EncounterRule> specialRules = specialRules();
        List<Entry> result = new ArrayList<Entry>();
        for (EntityEntry registryEntry : ForgeRegistries.ENTITIES) {
            ResourceLocation id = registryEntry.getRegistryName();
            if (id == null || !EntityLivingBase.class.isAssignableFrom(registryEntry.getEntityClass())) {
                continue;
            }
            // The lookup is by class, so two registry ids that share one class get the same spawn
            // rule.
            EncounterRule rule = spawnRules.get(registryEntry.getEntityClass());
            if (rule == null) {
                rule = specialRules.get(id.toString());
            }
            if (rule == null) {
                continue;
            }
            // Computed before the spawnable test, so an abstract class with no egg is still kept
            // when it looks like a boss.
            boolean boss = isBoss(id, registryEntry.getEntityClass());
            boolean spawnable = registryEntry.getEgg() != null
                    || !Modifier.isAbstract(registryEntry.getEntityClass().getModifiers());
            if (!spawnable && !boss) {
                continue;
            }
            // Rules from biome spawn lists always carry a null group, so those rows are grouped
            // from the id alone, e.g. "minecraft:blaze" gives "Nether".
            result.add(new Entry(id, registryEntry, boss, rule.group == null ? group(id) : rule.group,
                    rule.encounter, rule.evidence));
        }
        result.sort(Comparator.comparing(Entry::group)
                .thenComparing(value -> value.id().toString()));
        return Collections.unmodifiableList(result);
    }

    /**
     * Uses putIfAbsent, so the first reachable biome and creature type in iteration order to list
     * a class decides its text. Twilight feature spawns are added afterwards and only fill in
     * classes that no reachable biome listed.
     */
    private static Map<Class<?>, EncounterRule> discoverSpawnRules() {
        Map<Class<?>, EncounterRule> result = new HashMap<Class<?>, EncounterRule>();
        for (Biome biome : ForgeRegistries.BIOMES) {
            if (!isReachableBiome(biome)) {
                continue;
            }
            for (EnumCreatureType type : EnumCreatureType.values()) {
                List<Biome.SpawnListEntry> entries;
                try {
                    // A RuntimeException here skips only this creature type for this biome, and
                    // the remaining types are still read.
                    entries = biome.func_76747_a(type);
                } catch (RuntimeException ignored) {
                    continue;
                }
                if (entries == null) {
                    continue;
                }
                for (Biome.SpawnListEntry entry : entries) {
                    // Skips null entries, entries with no class, and entries whose field_76292_a
                    // is zero or below.
                    if (entry == null || entry.field_76300_b == null || entry.field_76292_a <= 0) {
                        continue;
                    }
                    ResourceLocation biomeId = biome.getRegistryName();
                    result.putIfAbsent(entry.field_76300_b, new EncounterRule(
                            "Natural spawn in " + biome.func_185359_l(),
                            "Final spawn list for " + biomeId, null));
                }
            }
        }
        collectTwilightStructureSpawns(result);
        return result;
    }

    /**
     * A biome counts only when its registry namespace is one of the six listed strings. Biomes
     * with no registry name never count.
     */
    private static boolean isReachableBiome(Biome biome) {
        if (biome == null || biome.getRegistryName() == null) {
            return false;
        }
        switch (biome.getRegistryName().func_110624_b()) {
            case "minecraft":
            case "biomesoplenty":
            case "twilightforest":
            case "galacticraftcore":
            case "galacticraftplanets":
            case "netherbackport":
                return true;
            default:
                return false;
        }
    }

    /** Reads Twilight Forest structure spawn tables through reflection. */
    private static void collectTwilightStructureSpawns(Map<Class<?>, EncounterRule> result) {
        try {
            // When the mod is absent, this throws ClassNotFoundException, and the catch below ends
            // the method with nothing added.
            Class<?> featureClass = Class.forName("twilightforest.TFFeature");
            Object[] features = featureClass.getEnumConstants();
            // getEnumConstants gives null when the class is not an enum.
            if (features == null) {
                return;
            }
            // Both overloads must exist; if either lookup fails, no feature entries are added at
            // all.
            Method indexed = featureClass.getMethod("getSpawnableList", EnumCreatureType.class, int.class);
            Method ordinary = featureClass.getMethod("getSpawnableList", EnumCreatureType.class);
            for (Object feature : features) {
                for (EnumCreatureType type : EnumCreatureType.values()) {
                    addSpawnEntries(result, ordinary.invoke(feature, type), "Twilight structure spawn");
                    // Indexes 0 to 3 are queried for each creature type. An exception thrown
                    // inside any invoke aborts every remaining feature, but entries already added
                    // are kept.
                    for (int index = 0; index < 4; index++) {
                        addSpawnEntries(result, indexed.invoke(feature, type, index), "Twilight structure spawn");
                    }
                }
            }
        } catch (ReflectiveOperationException | LinkageError ignored) {
        }
    }

    /**
     * Ignores results that are not Iterable (null included) and items that are not spawn entries.
     * The group is fixed to "Twilight Forest", and putIfAbsent leaves biome rules in place.
     */
    private static void addSpawnEntries(Map<Class<?>, EncounterRule> result, Object value, String encounter) {
        if (!(value instanceof Iterable)) {
            return;
        }
        for (Object item : (Iterable<?>) value) {
            if (!(item instanceof Biome.SpawnListEntry)) {
                continue;
            }
            Biome.SpawnListEntry entry = (Biome.SpawnListEntry) item;
            if (entry.field_76300_b != null && entry.field_76292_a > 0) {
                result.putIfAbsent(entry.field_76300_b, new EncounterRule(
                        encounter, "Twilight Forest feature spawn list", "Twilight Forest"));
            }
        }
    }

    /**
     * Rebuilt on each discover() call and used only for lookups by full id string. An entry here
     * takes effect only when its class is absent from the spawn rules; if a reachable biome lists
     * that class, the biome rule replaces the text here.
     */
    private static Map<String, EncounterRule> specialRules() {
        Map<String, EncounterRule> result = new LinkedHashMap<String, EncounterRule>();
        special(result, "minecraft:elder_guardian", "Ocean Monument boss", "Vanilla structure", "Overworld");
        special(result, "minecraft:guardian", "Ocean Monument spawn", "Vanilla structure", "Overworld");
        special(result, "minecraft:ender_dragon", "The End boss", "Dimension boss", "The End");
        special(result, "minecraft:wither", "Player-summoned boss",
                "Soul sand and Wither Skeleton skulls", "Nether");
        special(result, "minecraft:shulker", "End City spawn", "Vanilla structure", "The End");
        special(result, "minecraft:endermite", "Ender Pearl chance", "Vanilla item mechanic", "Overworld");
        special(result, "minecraft:skeleton_horse", "Thunderstorm trap", "Vanilla weather event", "Overworld");
        special(result, "minecraft:mule", "Horse and donkey breeding", "Vanilla breeding", "Overworld");
        special(result, "minecraft:snowman", "Player-built construct",
                "Snow blocks and carved pumpkin", "Overworld");
        special(result, "minecraft:villager_golem", "Village or player-built construct",
                "Vanilla village/construction", "Overworld");
        special(result, "minecraft:silverfish", "Infested mountain stone",
                "Vanilla block spawn", "Overworld");
        special(result, "minecraft:zombie_villager", "Zombie variant or infected villager",
                "Vanilla spawn/conversion", "Overworld");
        special(result, "biomesoplenty:wasp", "Hive defender",
                "Biomes O' Plenty hive/spawner", "Overworld");
        special(result, "industrialforegoing:pink_slime", "Machine-created creature",
                "Pink Slime fluid placement", "Machine-created Encounters");
        special(result, "galacticraftcore:evolved_skeleton_boss", "Moon Dungeon boss",
                "Galacticraft dungeon spawner", "Moon and Space");
        special(result, "galacticraftcore:evolved_witch", "Lightning-transformed Alien Villager",
                "Galacticraft entity conversion", "Moon and Space");
        special(result, "galacticraftplanets:creeper_boss", "Mars Dungeon boss",
                "Galacticraft dungeon spawner", "Mars");
        special(result, "galacticraftplanets:spider_queen", "Venus Dungeon boss",
                "Galacticraft dungeon spawner", "Venus");
        special(result, "galacticraftplanets:juicer", "Spider Queen summon",
                "Venus boss behavior", "Venus");
        special(result, "galacticraftplanets:slimeling", "Mars egg hatch",
                "Galacticraft Slimeling Egg", "Mars");
        special(result, "draconicevolution:chaosguardian", "Chaos Island boss",
                "Draconic Evolution End world generation", "The End");
        special(result, "twilightforest:naga", "Naga Courtyard boss", "Twilight boss spawner", "Twilight Forest");
        special(result, "twilightforest:lich", "Lich Tower boss", "Twilight boss spawner", "Twilight Forest");
        special(result, "twilightforest:minoshroom", "Labyrinth boss", "Twilight boss spawner", "Twilight Forest");
        special(result, "twilightforest:hydra", "Fire Swamp boss", "Twilight boss spawner", "Twilight Forest");
        special(result, "twilightforest:yeti_alpha", "Yeti Lair boss", "Twilight boss spawner", "Twilight Forest");
        special(result, "twilightforest:snow_queen", "Aurora Palace boss", "Twilight boss spawner", "Twilight Forest");
        special(result, "twilightforest:knight_phantom", "Knight Stronghold boss",
                "Twilight boss spawner", "Twilight Forest");
        special(result, "twilightforest:ur_ghast", "Dark Tower boss", "Twilight boss spawner", "Twilight Forest");
        special(result, "twilightforest:quest_ram", "Quest Grove resident", "Twilight structure placement", "Twilight Forest");
        special(result, "twilightforest:lich_minion", "Lich summon", "Twilight boss behavior", "Twilight Forest");
        special(result, "twilightforest:loyal_zombie", "Zombie Scepter summon", "Twilight item mechanic", "Twilight Forest");
        special(result, "twilightforest:goblin_knight_upper", "Goblin Knight rider",
                "Twilight structure mob initialization", "Twilight Forest");
        special(result, "twilightforest:rising_zombie", "Graveyard spawner",
                "Twilight structure spawner", "Twilight Forest");
        special(result, "twilightforest:hostile_wolf", "Hedge Maze spawner",
                "Twilight structure spawner", "Twilight Forest");
        return Collections.unmodifiableMap(result);
    }

    /**
     * put overwrites, so if the same id is listed twice, the later line wins.
     */
    private static void special(Map<String, EncounterRule> result, String id, String encounter,
                                String evidence, String group) {
        result.put(id, new EncounterRule(encounter, evidence, group));
    }

    /**
     * A null or blank request returns -1 without looking at the list. Otherwise the match is exact
     * and case-sensitive on the untrimmed request, and -1 means the id was not found.
     */
    public static int indexOf(List<Entry> entries, String requestedId) {
        if (requestedId == null || requestedId.trim().isEmpty()) {
            return -1;
        }
        // A linear scan that returns the first matching position.
        for (int i = 0; i < entries.size(); i++) {
            if (entries.get(i).id().toString().equals(requestedId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Each call rebuilds the whole catalog through discover(), including the registry walk and the
     * reflection, before searching.
     */
    public static boolean contains(String requestedId) {
        return indexOf(discover(), requestedId) >= 0;
    }

    /**
     * Checks run in order: first the listed interfaces and the wolf class, then an override test
     * on attackEntityAsMob. When getMethod finds that method, its answer is final and is true if
     * any class other than EntityLivingBase declares it. The method-name scan and the target check
     * run only when that lookup throws.
     */
    public static boolean hasAttackBehavior(EntityLivingBase entity) {
        if (entity instanceof IMob || entity instanceof IRangedAttackMob || entity instanceof EntityWolf) {
            return true;
        }
        try {
            return entity.getClass().getMethod("attackEntityAsMob", Entity.class).getDeclaringClass()
                    != EntityLivingBase.class;
        } catch (ReflectiveOperationException ignored) {
        }
        // Scans public methods, including inherited ones, and compares names ignoring case.
        for (Method method : entity.getClass().getMethods()) {
            String name = method.getName().toLowerCase(Locale.ROOT);
            if (name.equals("spit") || name.equals("attackentitywithrangedattack")) {
                return true;
            }
        }
        // The last resort: an EntityLiving counts when func_70638_az() returns non-null.
        return entity instanceof EntityLiving && ((EntityLiving) entity).func_70638_az() != null;
    }

    /**
     * Tests the namespace first, then substrings of the lowercased path. The namespace itself is
     * not lowercased.
     */
    private static String group(ResourceLocation id) {
        String namespace = id.func_110624_b();
        String path = id.func_110623_a().toLowerCase(Locale.ROOT);
        if ("twilightforest".equals(namespace)) {
            return "Twilight Forest";
        }
        if (namespace.startsWith("galacticraft")) {
            // "venus" is tested before "mars", so a path containing both gives "Venus".
            // "galacticraftplanets:creeper_boss" reaches "Mars" only through the creeper_boss
            // test.
            if (path.contains("venus")) {
                return "Venus";
            }
            if (path.contains("mars") || path.contains("creeper_boss")) {
                return "Mars";
            }
            return "Moon and Space";
        }
        if (namespace.contains("draconic")) {
            return "Draconic Evolution";
        }
        if ("minecraft".equals(namespace)) {
            // The path "wither_skeleton" contains "wither", so it groups as "Nether".
            if (path.contains("wither") || path.contains("blaze") || path.contains("ghast")) {
                return "Nether";
            }
            if (path.contains("dragon") || path.contains("enderman") || path.contains("shulker")) {
                return "The End";
            }
            return "Overworld";
        }
        // Every other namespace lands here, biomesoplenty included.
        return "Modded Dimensions and Kozem";
    }

    /**
     * The name test leaves out "wither_skeleton", whose path contains "wither" but which is no
     * boss. The interface walk only looks at interfaces declared directly on each class in the
     * superclass chain, not interfaces that those interfaces extend.
     */
    private static boolean isBoss(ResourceLocation id, Class<?> type) {
        // Joins the id path and the class simple name, so a class named with "Boss" counts
        // whatever its id is.
        String name = (id.func_110623_a() + " " + type.getSimpleName()).toLowerCase(Locale.ROOT);
        if (name.contains("boss") || (name.contains("wither") && !name.contains("skeleton"))
                || name.contains("dragon")) {
            return true;
        }
        // Interfaces are matched by simple name only, so an interface called IBoss from any
        // package counts.
        for (Class<?> cursor = type; cursor != null; cursor = cursor.getSuperclass()) {
            for (Class<?> contract : cursor.getInterfaces()) {
                if ("IBoss".equals(contract.getSimpleName())
                        || "IBossDisplayData".equals(contract.getSimpleName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One immutable catalog row. Its constructor is package-private, and discover() builds the
     * rows; registryEntry is kept so create() can build instances.
     */
    public static final class Entry {
        private final ResourceLocation id;
        private final EntityEntry registryEntry;
        private final boolean boss;
        private final String group;
        private final String encounter;
        private final String evidence;

        Entry(ResourceLocation id, EntityEntry registryEntry, boolean boss, String group,
              String encounter, String evidence) {
            this.id = id;
            this.registryEntry = registryEntry;
            this.boss = boss;
            this.group = group;
            this.encounter = encounter;
            this.evidence = evidence;
        }

        public ResourceLocation id() {
            return this.id;
        }

        public boolean boss() {
            return this.boss;
        }

        public String group() {
            return this.group;
        }

        public String encounter() {
            return this.encounter;
        }

        public String evidence() {
            return this.evidence;
        }

        /**
         * Uses the entity's own name only when the entity is non-null and its registry id is null
         * or equals this row's id. Otherwise the name comes from the id path.
         */
        public String displayName(EntityLivingBase entity) {
            ResourceLocation renderedId = entity == null ? null : EntityList.func_191301_a(entity);
            String translated = renderedId == null || renderedId.equals(this.id)
                    ? entity == null ? "" : entity.func_70005_c_() : "";
            // Guards against a null name from the entity.
            if (translated != null) {
                translated = translated.trim();
            }
            // Treats text as an untranslated key when it ends in ".name", starts with "entity.",
            // or is one word containing a dot, e.g. "Mr.Zombie".
            boolean translationKey = translated != null
                    && (translated.endsWith(".name") || translated.startsWith("entity.")
                    || translated.indexOf(' ') < 0 && translated.indexOf('.') >= 0);
            if (translated != null && !translated.isEmpty() && !"unnamed".equalsIgnoreCase(translated)
                    && !translationKey) {
                return translated;
            }
            // Splits on both '-' and '_' and title-cases each word, e.g. "yeti_alpha" becomes
            // "Yeti Alpha" and "goblin_knight_upper" becomes "Goblin Knight Upper".
            String[] words = this.id.func_110623_a().replace('-', '_').split("_");
            StringBuilder readable = new StringBuilder();
            for (String word : words) {
                if (word.isEmpty()) {
                    continue;
                }
                if (readable.length() > 0) {
                    readable.append(' ');
                }
                readable.append(word.substring(0, 1).toUpperCase(Locale.ROOT));
                if (word.length() > 1) {
                    readable.append(word.substring(1).toLowerCase(Locale.ROOT));
                }
            }
            // The builder is empty only when every split piece was empty, e.g. a path of "__", and
            // then the full id string is returned.
            return readable.length() == 0 ? this.id.toString() : readable.toString();
        }

        /**
         * Returns null when Minecraft.func_71410_x().field_71441_e is null, when the built
         * instance is not living, or when any setup step throws a RuntimeException or
         * LinkageError. Callers must therefore handle null.
         */
        public EntityLivingBase create() {
            WorldClient world = Minecraft.func_71410_x().field_71441_e;
            if (world == null) {
                return null;
            }
            try {
                EntityEntry previewEntry = this.registryEntry;
                // For the hydra this tries the hydra_head entry. If that id is not registered, the
                // row's own entry is used.
                ResourceLocation previewId = previewEntityId(this.id);
                if (!previewId.equals(this.id)) {
                    EntityEntry replacement = ForgeRegistries.ENTITIES.getValue(previewId);
                    if (replacement != null) {
                        previewEntry = replacement;
                    }
                }
                Entity value = previewEntry.newInstance(world);
                if (!(value instanceof EntityLivingBase)) {
                    return null;
                }
                EntityLivingBase living = (EntityLivingBase) value;
                living.func_70107_b(0.5D, 64.0D, 0.5D);
                if (value instanceof EntityLiving) {
                    ((EntityLiving) value).func_180482_a(
                            world.func_175649_E(new BlockPos(living)), null);
                }
                // Runs after func_180482_a, so the per-id tweaks are applied last and are not
                // undone by it.
                preparePreviewEntity(this.id, living);
                // These copies come after every setup step, so each takes the value left by the
                // setup and the tweaks.
                living.field_70126_B = living.field_70177_z;
                living.field_70127_C = living.field_70125_A;
                living.field_70760_ar = living.field_70761_aq;
                living.field_70758_at = living.field_70759_as;
                return living;
            } catch (RuntimeException | LinkageError ignored) {
                return null;
            }
        }
    }

    /**
     * Changes only the two ids that hasPreviewNormalization reports, so the two methods must
     * change together. The three colour setters run in order, and a missing one stops the rest
     * while keeping the earlier ones: if setColorBlue is absent, red and green stay set.
     */
    private static void preparePreviewEntity(ResourceLocation id, EntityLivingBase living) {
        String key = id == null ? "" : id.toString();
        if ("twilightforest:rising_zombie".equals(key)) {
            living.field_70173_aa = 120;
        } else if ("galacticraftplanets:slimeling".equals(key)) {
            try {
                living.getClass().getMethod("setColorRed", float.class).invoke(living, 0.30F);
                living.getClass().getMethod("setColorGreen", float.class).invoke(living, 0.88F);
                living.getClass().getMethod("setColorBlue", float.class).invoke(living, 1.00F);
            } catch (ReflectiveOperationException ignored) {
            }
        }
    }

    /**
     * 0.24 applies only to the Ur-Ghast inside an embedded view. Every other case, null included,
     * gets 1.0.
     */
    public static float previewScale(ResourceLocation id, boolean embedded) {
        if (embedded && id != null && "twilightforest:ur_ghast".equals(id.toString())) {
            return 0.24F;
        }
        return 1.0F;
    }

    /**
     * True for exactly the ids that preparePreviewEntity changes.
     */
    public static boolean hasPreviewNormalization(ResourceLocation id) {
        if (id == null) {
            return false;
        }
        String key = id.toString();
        return "twilightforest:rising_zombie".equals(key)
                || "galacticraftplanets:slimeling".equals(key);
    }

    /**
     * A null group means the row's group is derived from its id by group().
     */
    private static final class EncounterRule {
        private final String encounter;
        private final String evidence;
        private final String group;

        private EncounterRule(String encounter, String evidence, String group) {
            this.encounter = encounter;
            this.evidence = evidence;
            this.group = group;
        }
    }

    /**
     * Only the hydra is remapped, to "twilightforest:hydra_head". Other ids, null included, come
     * back unchanged.
     */
    public static ResourceLocation previewEntityId(ResourceLocation entityId) {
        if (entityId != null && "twilightforest:hydra".equals(entityId.toString())) {
            return new ResourceLocation("twilightforest", "hydra_head");
        }
        return entityId;
    }
}
