/*
 * Maps guide-book selector strings to factories that build either an embedded renderer or a full
 * screen, and installs a built-in set of selectors and boss attack adapters the first time it is
 * used. Every lookup goes through resolve, which bootstraps the defaults, tries an exact selector,
 * then scans the prefixes in registration order, passing the rest of the selector as the argument
 * and letting the factory reject it through supportsArgument. The two maps and the bootstrapped
 * flag are static state shared by all callers, and every public method synchronizes on the class.
 * Many factories load their target classes by name and call constructors and renderEmbedded
 * through reflection, so a missing class or method only shows up as an exception from
 * createEmbedded or createScreen.
 */
package org.cymeza.kozem.client.book;

import gigaherz.guidebook.guidebook.client.GuiKozemStructurePreview;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.boss.EntityWither;
import net.minecraft.util.EnumHand;

/**
 * Holds only static state; the private constructor prevents instances.
 */
public final class GuideRendererRegistry {
    /**
     * Selectors matched as whole strings. LinkedHashMap keeps registration order, which
     * registeredSelectors reports.
     */
    private static final Map<String, GuideRendererFactory> EXACT = new LinkedHashMap<>();
    /**
     * Prefixes tried after the exact map. Order matters: the first prefix that matches and accepts
     * its argument wins, so an earlier prefix shadows a later overlapping one.
     */
    private static final Map<String, GuideRendererFactory> PREFIX = new LinkedHashMap<>();
    /**
     * Set at the start of bootstrapDefaults, before any default is registered.
     */
    private static boolean bootstrapped;

    private GuideRendererRegistry() {}

    /**
     * putIfAbsent keeps the first factory and throws for the second. If a built-in selector is
     * registered here before the defaults are bootstrapped, bootstrapDefaults itself throws when
     * it reaches that selector.
     */
    public static synchronized void register(String selector, GuideRendererFactory factory) {
        // Validates before the map is touched, so a rejected call leaves nothing behind.
        requireRegistration(selector, factory);
        if (EXACT.putIfAbsent(selector, factory) != null)
            throw new IllegalStateException("Duplicate guide renderer selector " + selector);
    }

    /**
     * Duplicates are judged on the exact prefix string, so overlapping prefixes such as "entity:"
     * and a longer "entity:x" can both be registered.
     */
    public static synchronized void registerPrefix(String prefix, GuideRendererFactory factory) {
        requireRegistration(prefix, factory);
        if (PREFIX.putIfAbsent(prefix, factory) != null)
            throw new IllegalStateException("Duplicate guide renderer selector prefix " + prefix);
    }

    private static void requireRegistration(String selector, GuideRendererFactory factory) {
        // Blank or whitespace-only keys are rejected, but an accepted key is stored untrimmed, so
        // surrounding spaces become part of the match.
        if (selector == null || selector.trim().isEmpty() || factory == null)
            throw new IllegalArgumentException("Guide renderer registration requires a selector and factory");
    }

    /**
     * Returns null when nothing matches. A null selector finds no exact entry and skips the prefix
     * loop, so it also yields null.
     */
    public static synchronized Resolved resolve(String selector) {
        bootstrapDefaults();
        GuideRendererFactory exact = EXACT.get(selector);
        // An exact match always carries an empty argument.
        if (exact != null) return new Resolved(selector, "", exact);
        // For "bloodaltar:3" the "bloodaltar:" prefix matches and the argument becomes "3".
        for (Map.Entry<String, GuideRendererFactory> entry : PREFIX.entrySet())
            if (selector != null && selector.startsWith(entry.getKey())) {
                String rawArgument = selector.substring(entry.getKey().length());
                // A rejected argument does not end the search; the loop goes on to later prefixes.
                if (entry.getValue().supportsArgument(rawArgument))
                    return new Resolved(selector, rawArgument, entry.getValue());
            }
        return null;
    }

    /**
     * Runs a full resolve, including bootstrapping and each prefix's supportsArgument check, and
     * discards the result.
     */
    public static synchronized boolean supports(String selector) {
        return resolve(selector) != null;
    }

    /**
     * Lists exact selectors first, then each prefix with a trailing "*", for example
     * "structure:*". The returned list is a fresh copy wrapped as unmodifiable.
     */
    public static synchronized List<String> registeredSelectors() {
        bootstrapDefaults();
        List<String> values = new ArrayList<>(EXACT.keySet());
        for (String prefix : PREFIX.keySet()) values.add(prefix + "*");
        return Collections.unmodifiableList(values);
    }

    /**
     * Because the flag is set before any registration, an exception partway through is not retried
     * on later calls, and the defaults stay partly installed.
     */
    public static synchronized void bootstrapDefaults() {
        if (bootstrapped) return;
        bootstrapped = true;
        // A false flag selects the no-argument constructor for embedding and the single GuiScreen
        // constructor for the screen.
        register("thermalevaporation", reflective(
                "mekanism.client.gui.GuiThermalEvaporationImageGenerator", false));
        register("thermalgui:compactor", reflective(
                "cofh.thermalexpansion.gui.client.machine.GuiCompactorGuide", false));
        register("thermalgui:transposer", reflective(
                "cofh.thermalexpansion.gui.client.machine.GuiTransposerGuide", false));
        register("quarrygui:assembler", reflective("li.cil.oc.client.gui.AssemblerGuide", false));
        register("soundgui:muffler", reflective(
                "edgarallen.soundmuffler.gui.SoundMufflerGuide", false));
        // A true flag selects constructors that also take the argument string that follows
        // "equipmentgui:".
        registerPrefix("equipmentgui:", reflective(
                "baubles.client.gui.EquipmentGuide", true));
        // Accepts only arguments that GuiKozemStructurePreview reports as known scenes. Because
        // resolve consults this check, an unknown scene resolves to null instead of failing later.
        registerPrefix("structure:", new GuideRendererFactory() {
            @Override public boolean supportsArgument(String argument) {
                return GuiKozemStructurePreview.supportsScene(argument);
            }

            @Override public GuideEmbeddedRenderer createEmbedded(String argument) {
                // One preview object is created per embedded renderer, and the method reference
                // reuses it on every draw.
                final GuiKozemStructurePreview preview = new GuiKozemStructurePreview(argument);
                return preview::renderEmbedded;
            }

            @Override public GuiScreen createScreen(GuiScreen parent, String argument) {
                return new GuiKozemStructurePreview(parent, argument);
            }
        });
        // The altar and well selectors share one implementation; only the flag passed to the
        // generator constructor differs.
        registerPrefix("bloodaltar:", blood(false));
        registerPrefix("bloodwell:", blood(true));
        // Exact matches are checked before prefixes, so "entity:bestiary" opens the bestiary
        // overview and never reaches the "entity:" catalog factory below.
        register("entity:bestiary", new GuideRendererFactory() {
            @Override public GuideEmbeddedRenderer createEmbedded(String argument) {
                // Embedded previews have no parent screen, hence null.
                final GuiKozemBestiary preview = new GuiKozemBestiary(null);
                return preview::renderEmbedded;
            }

            @Override public GuiScreen createScreen(GuiScreen parent, String argument) {
                return new GuiKozemBestiary(parent);
            }
        });
        // The argument must be an entity known to GuideEntityCatalog; any other "entity:" selector
        // resolves to null.
        registerPrefix("entity:", new GuideRendererFactory() {
            @Override public boolean supportsArgument(String argument) {
                return GuideEntityCatalog.contains(argument);
            }

            @Override public GuideEmbeddedRenderer createEmbedded(String argument) {
                final GuiKozemBestiary preview =
                        new GuiKozemBestiary(null, argument);
                return preview::renderEmbedded;
            }

            @Override public GuiScreen createScreen(GuiScreen parent, String argument) {
                return new GuiKozemBestiary(parent, argument);
            }
        });
        // The Wither adapter is keyed by entity class, while the adapters in the two helpers below
        // are keyed by registry id strings.
        GuideAttackAdapterRegistry.register(EntityWither.class, new GuideAttackAdapter<EntityWither>() {
            // One fixed-size list, created once and returned on every call.
            private final List<String> states = Arrays.asList(
                    "Spawn charge", "Ranged skull attack", "Armored phase");

            @Override public List<String> states(EntityWither boss) {
                return states;
            }

            // An unrecognised state leaves the entity unchanged.
            @Override public void apply(EntityWither boss, String state, float progress) {
                if ("Spawn charge".equals(state)) {
                    // Counts down as progress rises: 0 gives 220, 0.5 gives 110, and 1 gives
                    // round(0) = 0, which Math.max lifts to 1.
                    boss.func_82215_s(Math.max(1, Math.round((1.0F - progress) * 220.0F)));
                } else if ("Ranged skull attack".equals(state)) {
                    boss.func_184609_a(EnumHand.MAIN_HAND);
                    // Stores the raw progress after the swing call.
                    boss.field_70733_aJ = progress;
                } else if ("Armored phase".equals(state)) {
                    // Takes 0.45 of the value from func_110138_aP, so 300 becomes 135.
                    boss.func_70606_j(boss.func_110138_aP() * 0.45F);
                }
            }

            // Every state other than the two named, including null or an unknown name, falls
            // through to the skull-attack text.
            @Override public String subtitle(EntityWither boss, String state) {
                if ("Spawn charge".equals(state))
                    return "Back away during the charge; the spawning blast destroys nearby blocks";
                if ("Armored phase".equals(state))
                    return "Below half health, arrows stop working; switch to close-range damage";
                return "The head aims before firing; strafe and use solid cover against Wither skulls";
            }
        });
        registerTwilightBossAdapters();
        registerDimensionBossAdapters();
    }

    /**
     * Each builder state pairs a label, a line of advice and an action that takes the entity and a
     * progress value. The target class is never referenced directly; its setters are named by
     * string through GuideScriptedAttackAdapter helpers.
     */
    private static void registerTwilightBossAdapters() {
        GuideAttackAdapterRegistry.register("twilightforest:naga", GuideScriptedAttackAdapter.builder()
                .state("Courtyard charge",
                        "Sidestep the head and never let the body pin you against the hedge wall",
                        GuideScriptedAttackAdapter::charge)
                .state("Dazed opening",
                        "A collision leaves the Naga briefly dazed; use the opening, then move again",
                        (entity, progress) -> {
                            GuideScriptedAttackAdapter.invokeBoolean(entity, "setDazed", true);
                            // A fixed 18 regardless of progress, so this pose does not animate.
                            entity.field_70125_A = 18.0F;
                        })
                .build());
        GuideAttackAdapterRegistry.register("twilightforest:lich", GuideScriptedAttackAdapter.builder()
                .state("Shielded projectile phase",
                        "Reflect the Lich's projectiles to remove its shields; normal hits are wasted",
                        (entity, progress) -> {
                            GuideScriptedAttackAdapter.invokeInt(entity, "setShieldStrength", 5);
                            // Switches halfway: progress 0.3 passes 0, and 0.7 passes 1.
                            GuideScriptedAttackAdapter.invokeInt(entity, "setNextAttackType", progress < 0.5F ? 0 : 1);
                            GuideScriptedAttackAdapter.swing(entity, progress);
                        })
                .state("Summoning phase",
                        "Clear clones and summoned undead so the exposed Lich cannot surround you",
                        (entity, progress) -> {
                            // The shield count is set explicitly in all three Lich states, so no
                            // state depends on a value left by another.
                            GuideScriptedAttackAdapter.invokeInt(entity, "setShieldStrength", 0);
                            GuideScriptedAttackAdapter.invokeInt(entity, "setMinionsToSummon", 9);
                            GuideScriptedAttackAdapter.swing(entity, progress);
                        })
                .state("Exposed melee phase",
                        "With shields and summons exhausted, finish the Lich while respecting its sword range",
                        (entity, progress) -> {
                            GuideScriptedAttackAdapter.invokeInt(entity, "setShieldStrength", 0);
                            GuideScriptedAttackAdapter.invokeInt(entity, "setMinionsToSummon", 0);
                            GuideScriptedAttackAdapter.swing(entity, progress);
                        })
                .build());
        GuideAttackAdapterRegistry.register("twilightforest:minoshroom", GuideScriptedAttackAdapter.builder()
                .state("Ground charge",
                        "Step out of the charge line or use a doorway so the Minoshroom cannot pin you",
                        (entity, progress) -> {
                            GuideScriptedAttackAdapter.invokeBoolean(
                                    entity, "setGroundAttackCharge", true);
                            GuideScriptedAttackAdapter.invokeInt(entity, "setMaxCharge", 6);
                            GuideScriptedAttackAdapter.charge(entity, progress);
                        })
                .state("Axe swing",
                        "Attack from the flank after the charge, outside the Minoshroom's axe arc",
                        GuideScriptedAttackAdapter::swing)
                .build());
        // Kept in a variable so that the hydra and its head ids share one adapter instance.
        GuideAttackAdapter<EntityLivingBase> hydraAttacks = GuideScriptedAttackAdapter.builder()
                .state("Open-head bite",
                        "Only an open, vulnerable head is a good target; move away before the bite closes",
                        (entity, progress) -> {
                            // Opens from 0.25 at progress 0 to 0.625 at 0.5 and 1.0 at 1.
                            GuideScriptedAttackAdapter.invokeFloat(
                                    entity, "setMouthOpen", 0.25F + (progress * 0.75F));
                            GuideScriptedAttackAdapter.charge(entity, progress);
                        })
                .state("Fire breath",
                        "Strafe across the breath path and use fire protection instead of trading damage",
                        (entity, progress) -> {
                            GuideScriptedAttackAdapter.invokeFloat(entity, "setMouthOpen", 1.0F);
                            // Sweeps from -18 at progress 0 through 0 at 0.75 to 6 at 1.
                            entity.field_70125_A = -18.0F + (progress * 24.0F);
                            GuideScriptedAttackAdapter.swing(entity, progress);
                        })
                .state("Mortar volley",
                        "Leave the glowing impact area before the explosive projectile lands",
                        (entity, progress) -> {
                            GuideScriptedAttackAdapter.invokeFloat(entity, "setMouthOpen", 0.8F);
                            GuideScriptedAttackAdapter.swing(entity, progress);
                        })
                .build();
        GuideAttackAdapterRegistry.register("twilightforest:hydra", hydraAttacks);
        // Same instance as the line above, so changing hydraAttacks affects both ids.
        GuideAttackAdapterRegistry.register("twilightforest:hydra_head", hydraAttacks);
        GuideAttackAdapterRegistry.register("twilightforest:yeti_alpha", GuideScriptedAttackAdapter.builder()
                .state("Ice throw",
                        "Keep moving so the thrown ice and falling blocks land behind you",
                        GuideScriptedAttackAdapter::swing)
                .state("Rampage",
                        "Back away during the rampage; wait for exhaustion before closing in",
                        (entity, progress) -> {
                            // Both flags are set explicitly in the Rampage and Tired states, so
                            // the result does not depend on flags left by the other state.
                            GuideScriptedAttackAdapter.invokeBoolean(entity, "setTired", false);
                            GuideScriptedAttackAdapter.invokeBoolean(entity, "setRampaging", true);
                            GuideScriptedAttackAdapter.charge(entity, progress);
                        })
                .state("Tired opening",
                        "The exhausted Alpha Yeti is vulnerable after its rampage",
                        (entity, progress) -> {
                            GuideScriptedAttackAdapter.invokeBoolean(entity, "setRampaging", false);
                            GuideScriptedAttackAdapter.invokeBoolean(entity, "setTired", true);
                            // Fixed pitch-style value with no progress term, unlike Rampage, which
                            // animates through charge.
                            entity.field_70125_A = 22.0F;
                        })
                .build());
        GuideAttackAdapterRegistry.register("twilightforest:snow_queen", GuideScriptedAttackAdapter.builder()
                .state("Summon phase",
                        "Control the ice minions and preserve room to move around the palace arena",
                        (entity, progress) -> {
                            // The phase is given as the enum constant name "SUMMON", not as a
                            // typed constant.
                            GuideScriptedAttackAdapter.invokeEnum(entity, "setCurrentPhase", "SUMMON");
                            GuideScriptedAttackAdapter.invokeBoolean(entity, "setBreathing", false);
                            GuideScriptedAttackAdapter.swing(entity, progress);
                        })
                .state("Drop phase",
                        "Keep moving beneath the Queen so falling ice cannot stack damage",
                        (entity, progress) -> {
                            GuideScriptedAttackAdapter.invokeEnum(entity, "setCurrentPhase", "DROP");
                            GuideScriptedAttackAdapter.invokeBoolean(entity, "setBreathing", false);
                            // Grows from 0 to 6 over the full progress range.
                            entity.field_184619_aG = progress * 6.0F;
                        })
                .state("Ice beam phase",
                        "Break line of sight or strafe the beam, then attack when the phase ends",
                        (entity, progress) -> {
                            GuideScriptedAttackAdapter.invokeEnum(entity, "setCurrentPhase", "BEAM");
                            GuideScriptedAttackAdapter.invokeBoolean(entity, "setBreathing", true);
                            // The beam state sets breathing on; the other two states set it off.
                            entity.field_70125_A = -10.0F;
                        })
                .build());
        GuideAttackAdapterRegistry.register("twilightforest:ur_ghast", GuideScriptedAttackAdapter.builder()
                .state("Tear volley",
                        "Use roof cover and keep moving; the narrow tower top makes every impact dangerous",
                        GuideScriptedAttackAdapter::swing)
                .state("Tantrum phase",
                        "Charge a ghast trap during the tantrum instead of chasing the airborne boss",
                        (entity, progress) -> {
                            // The capture state below clears this flag again, so the two states
                            // can follow each other in either order.
                            GuideScriptedAttackAdapter.invokeBoolean(entity, "setInTantrum", true);
                            entity.field_70125_A = 14.0F;
                        })
                .state("Ghast-trap capture",
                        "Trigger the charged trap as the Ur-Ghast passes overhead to pull it into damage range",
                        (entity, progress) -> {
                            GuideScriptedAttackAdapter.invokeBoolean(entity, "setInTantrum", false);
                            // Rises from 0 at progress 0 to 20 at progress 1.
                            entity.field_70125_A = progress * 20.0F;
                        })
                .build());
        GuideAttackAdapterRegistry.register("twilightforest:knight_phantom", GuideScriptedAttackAdapter.builder()
                .state("Formation attack",
                        "Track the complete phantom group and keep an escape lane through their formation",
                        GuideScriptedAttackAdapter::charge)
                .state("Knightly weapon swing",
                        "Bait the weapon swing, step clear, then counter before the formation closes",
                        GuideScriptedAttackAdapter::swing)
                .build());
    }

    /**
     * Same builder pattern as the Twilight Forest helper, for bosses from vanilla and other mods.
     */
    private static void registerDimensionBossAdapters() {
        GuideAttackAdapterRegistry.register("minecraft:ender_dragon", GuideScriptedAttackAdapter.builder()
                .state("Crystal-healing flight",
                        "Destroy the End Crystals first; an active beam restores the dragon's health",
                        (entity, progress) -> {
                            // A full turn over the progress range; 0.25 gives 90.
                            entity.field_70177_z = progress * 360.0F;
                            entity.field_184619_aG = progress * 8.0F;
                            entity.field_70721_aZ = 0.9F;
                        })
                .state("Dragon-breath pass",
                        "Leave the purple breath cloud immediately; it continues damaging the ground after impact",
                        (entity, progress) -> {
                            // Goes from 12 at progress 0 through 0 at 0.5 to -12 at 1.
                            entity.field_70125_A = 12.0F - (progress * 24.0F);
                            GuideScriptedAttackAdapter.charge(entity, progress);
                        })
                .state("Portal perch",
                        "Attack the head while the dragon perches, but stay clear of the wings and breath cone",
                        GuideScriptedAttackAdapter::swing)
                .build());
        GuideAttackAdapterRegistry.register("galacticraftcore:evolved_skeleton_boss", GuideScriptedAttackAdapter.builder()
                .state("Grab and throw",
                        "Keep moving near the arena center so a throw cannot drop you into a wall or hazard",
                        GuideScriptedAttackAdapter::charge)
                .state("Twin-bow volley",
                        "Strafe the arrows and return ranged damage while the boss recovers",
                        GuideScriptedAttackAdapter::swing)
                .build());
        GuideAttackAdapterRegistry.register("galacticraftplanets:creeper_boss", GuideScriptedAttackAdapter.builder()
                .state("Explosive volley",
                        "Spread out from summoned creepers and leave each blast radius before attacking again",
                        GuideScriptedAttackAdapter::swing)
                .state("Low-health pressure",
                        "The arena becomes less forgiving late in the fight; preserve blast protection and space",
                        (entity, progress) -> {
                            // Takes a quarter of the func_110138_aP value with a floor of 1: 200
                            // gives 50, and 2 gives 0.5, which is raised to 1.
                            entity.func_70606_j(Math.max(1.0F, entity.func_110138_aP() * 0.25F));
                            GuideScriptedAttackAdapter.charge(entity, progress);
                        })
                .build());
        GuideAttackAdapterRegistry.register("galacticraftplanets:spider_queen", GuideScriptedAttackAdapter.builder()
                .state("Web shot",
                        "Keep a clear lane so webs cannot pin you while summoned spiders close in",
                        GuideScriptedAttackAdapter::swing)
                .state("Burrow and summon",
                        "Reposition while the Queen is burrowed and clear her offspring before she returns",
                        (entity, progress) -> {
                            // Rounds progress × 19 to 0–19, so 0.5 gives round(9.5) = 10; Math.max
                            // keeps negative progress at 0 before the byte cast.
                            GuideScriptedAttackAdapter.invokeByte(entity, "setBurrowedCount",
                                    (byte) Math.max(0, Math.round(progress * 19.0F)));
                            entity.field_70125_A = 14.0F;
                        })
                .build());
        GuideAttackAdapterRegistry.register("draconicevolution:chaosguardian", GuideScriptedAttackAdapter.builder()
                .state("Crystal healing",
                        "Find the active healing beam and destroy or suppress that Guardian Crystal first",
                        (entity, progress) -> {
                            // Same spin as the dragon healing state, with 7 in place of 8 for the
                            // second field.
                            entity.field_70177_z = progress * 360.0F;
                            entity.field_184619_aG = progress * 7.0F;
                            entity.field_70721_aZ = 0.8F;
                        })
                .state("Tracking projectile volley",
                        "Keep lateral speed and change direction after the projectiles commit to their path",
                        GuideScriptedAttackAdapter::swing)
                .state("Firebomb and charge",
                        "Leave the firebomb zone, then evade the direct charge instead of trading shield energy",
                        GuideScriptedAttackAdapter::charge)
                .state("Low-health teleport phase",
                        "Below 20 percent health Kozem becomes evasive; preserve RF and ranged damage",
                        (entity, progress) -> {
                            // A floor of 1 with a 0.15 factor, so 400 gives 60; the 540 spin is
                            // one and a half turns at progress 1.
                            entity.func_70606_j(Math.max(1.0F, entity.func_110138_aP() * 0.15F));
                            entity.field_70177_z = progress * 540.0F;
                        })
                .build());
    }

    /**
     * Loads the class by name on each call, not once. requiresArgument selects the (String)
     * constructor for embedding and the (GuiScreen, String) constructor for screens, and the
     * no-String versions otherwise.
     */
    private static GuideRendererFactory reflective(
            final String className, final boolean requiresArgument) {
        return new GuideRendererFactory() {
            @Override public GuideEmbeddedRenderer createEmbedded(String argument) throws Exception {
                // A missing class raises ClassNotFoundException, which propagates through the
                // declared throws Exception.
                Class<?> type = Class.forName(className);
                Object target = requiresArgument
                        ? type.getConstructor(String.class).newInstance(argument)
                        : type.getConstructor().newInstance();
                // A GuiScreen target gets the client instance and the scaled width and height
                // before it is drawn embedded; other types are used as constructed.
                if (target instanceof GuiScreen) {
                    Minecraft minecraft = Minecraft.func_71410_x();
                    ScaledResolution resolution = new ScaledResolution(minecraft);
                    ((GuiScreen) target).func_146280_a(minecraft,
                            resolution.func_78326_a(), resolution.func_78328_b());
                }
                // getMethod finds only a public renderEmbedded(int, int, int, int), including
                // inherited ones. It is looked up once, and each draw invokes it reflectively on
                // the same target.
                final Method render = type.getMethod("renderEmbedded",
                        int.class, int.class, int.class, int.class);
                return (x, y, width, height) ->
                        render.invoke(target, x, y, width, height);
            }

            @Override public GuiScreen createScreen(GuiScreen parent, String argument) throws Exception {
                // The cast is unchecked, so a class that is not a GuiScreen is only detected when
                // the constructed object is returned.
                @SuppressWarnings("unchecked")
                Class<? extends GuiScreen> type =
                        (Class<? extends GuiScreen>) Class.forName(className);
                return requiresArgument
                        ? type.getConstructor(GuiScreen.class, String.class).newInstance(parent, argument)
                        : type.getConstructor(GuiScreen.class).newInstance(parent);
            }
        };
    }

    /**
     * well selects constructors with an extra boolean argument, always passed as true. Both the
     * altar and the well selectors use the same tier range.
     */
    private static GuideRendererFactory blood(final boolean well) {
        return new GuideRendererFactory() {
            @Override public boolean supportsArgument(String argument) {
                try {
                    // Accepts "1" through "6". "0", "7", "abc", an empty string and " 3" are
                    // rejected; parseInt also allows a leading "+", so "+3" is accepted.
                    int tier = Integer.parseInt(argument);
                    return tier >= 1 && tier <= 6;
                } catch (NumberFormatException ignored) {
                    return false;
                }
            }

            // Clamps again, so calls that skip supportsArgument map 9 to 6 and 0 to 1. Non-numeric
            // text still throws NumberFormatException.
            private Object tier(String argument) throws Exception {
                Class<?> tierClass = Class.forName("WayofTime.bloodmagic.altar.AltarTier");
                int tier = Math.max(1, Math.min(6, Integer.parseInt(argument)));
                // Picks by declaration order: "3" selects the constant at index 2.
                return tierClass.getEnumConstants()[tier - 1];
            }

            // Both classes are resolved on each call, and tier(argument) converts the text into
            // the enum constant.
            @Override public GuideEmbeddedRenderer createEmbedded(String argument) throws Exception {
                Class<?> generator = Class.forName(
                        "WayofTime.bloodmagic.client.gui.GuiAltarImageGenerator");
                Class<?> tierClass = Class.forName("WayofTime.bloodmagic.altar.AltarTier");
                Object target = well
                        ? generator.getConstructor(tierClass, boolean.class).newInstance(tier(argument), true)
                        : generator.getConstructor(tierClass).newInstance(tier(argument));
                // The same public renderEmbedded(int, int, int, int) contract as the reflective
                // factory.
                Method render = generator.getMethod("renderEmbedded",
                        int.class, int.class, int.class, int.class);
                return (x, y, width, height) ->
                        render.invoke(target, x, y, width, height);
            }

            @Override public GuiScreen createScreen(GuiScreen parent, String argument) throws Exception {
                Class<?> generator = Class.forName(
                        "WayofTime.bloodmagic.client.gui.GuiAltarImageGenerator");
                Class<?> tierClass = Class.forName("WayofTime.bloodmagic.altar.AltarTier");
                // The constructors used here take the parent screen first. If the generator is not
                // a GuiScreen, the cast throws ClassCastException.
                return (GuiScreen) (well
                        ? generator.getConstructor(GuiScreen.class, tierClass, boolean.class)
                                .newInstance(parent, tier(argument), true)
                        : generator.getConstructor(GuiScreen.class, tierClass)
                                .newInstance(parent, tier(argument)));
            }
        };
    }

    /**
     * An immutable result of resolve: the original selector, the argument (empty for exact
     * matches, the remainder after the prefix otherwise) and the chosen factory.
     */
    public static final class Resolved {
        public final String selector;
        public final String argument;
        public final GuideRendererFactory factory;

        /**
         * Private, so only resolve creates instances.
         */
        private Resolved(String selector, String argument, GuideRendererFactory factory) {
            this.selector = selector;
            this.argument = argument;
            this.factory = factory;
        }
    }
}
