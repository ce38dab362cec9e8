/*
 * Builds an attack adapter from states registered in order on a Builder, each pairing a subtitle
 * with an action. build copies the builder's maps, so the adapter's state list, subtitles and
 * actions cannot change afterwards. The adapter reports the states in registration order and looks
 * up the action or subtitle for a state name, ignoring the entity argument in both lookups. Static
 * helpers supply ready-made actions: swing and charge write animation fields directly, while the
 * invoke helpers call a named method reflectively and discard reflective failures.
 */
package org.cymeza.kozem.client.book;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.util.EnumHand;

/**
 * Attack adapter built from an ordered list of named states, each with a subtitle and an action
 * applied to the entity while that state is shown.
 */
public final class GuideScriptedAttackAdapter implements GuideAttackAdapter<EntityLivingBase> {
    private final List<String> states;
    private final Map<String,String> subtitles;
    private final Map<String,StateAction> actions;

    private GuideScriptedAttackAdapter(Builder builder) {
        // The state list comes from the subtitle map's keys, so its order is the order of state()
        // calls. The constructor copies each map, so later use of the builder does not alter a
        // built adapter.
        this.states = Collections.unmodifiableList(new ArrayList<String>(builder.subtitles.keySet()));
        this.subtitles = Collections.unmodifiableMap(new LinkedHashMap<String,String>(builder.subtitles));
        this.actions = Collections.unmodifiableMap(new LinkedHashMap<String,StateAction>(builder.actions));
    }

    @Override public List<String> states(EntityLivingBase entity) { return states; }

    @Override public void apply(EntityLivingBase entity, String state, float phase) {
        // An unknown state has no action, so apply does nothing rather than failing.
        StateAction action = actions.get(state);
        if (action != null) action.apply(entity, phase);
    }

    @Override public String subtitle(EntityLivingBase entity, String state) {
        String subtitle = subtitles.get(state);
        // A null subtitle passed to state() and a name that was never registered both fall back to
        // the fixed hint text.
        return subtitle == null ? "Observe this phase before engaging" : subtitle;
    }

    public static Builder builder() { return new Builder(); }

    public static final class Builder {
        private final Map<String,String> subtitles = new LinkedHashMap<String,String>();
        private final Map<String,StateAction> actions = new LinkedHashMap<String,StateAction>();

        public Builder state(String state, String subtitle, StateAction action) {
            // Duplicates are detected on the action map, which has a key for each registered state
            // because null actions are replaced below.
            if (actions.containsKey(state)) throw new IllegalArgumentException("Duplicate state " + state);
            subtitles.put(state, subtitle);
            // A null action defaults to swing, so every registered state animates something.
            actions.put(state, action == null ? GuideScriptedAttackAdapter::swing : action);
            return this;
        }

        public GuideScriptedAttackAdapter build() { return new GuideScriptedAttackAdapter(this); }
    }

    @FunctionalInterface public interface StateAction { void apply(EntityLivingBase entity, float phase); }

    /** Swings the main hand and sets swing and limb animation values from the phase. */
    public static void swing(EntityLivingBase entity, float phase) {
        entity.func_184609_a(EnumHand.MAIN_HAND);
        entity.field_70733_aJ = phase;
        // The limb value scales with phase, so phase 0.4 gives 2.0, while the swing field takes
        // the phase unchanged.
        entity.field_184619_aG = phase * 5.0F;
        entity.field_70721_aZ = 0.55F;
    }

    /** Sets a fast limb animation and tilts the entity's pitch upwards. */
    public static void charge(EntityLivingBase entity, float phase) {
        // Phase 0.5 gives a limb value of 6.0, more than twice the 2.5 that swing sets at the same
        // phase.
        entity.field_184619_aG = phase * 12.0F;
        entity.field_70721_aZ = 1.0F;
        entity.field_70125_A = -12.0F;
    }

    /** Calls a one-argument method of the entity by name; failures are ignored. */
    public static void invokeBoolean(EntityLivingBase entity, String name, boolean value) {
        // The primitive class is used as the parameter type, so only a method declared with a
        // primitive boolean matches, not one taking Boolean.
        invoke(entity, name, boolean.class, value);
    }

    public static void invokeInt(EntityLivingBase entity, String name, int value) {
        invoke(entity, name, int.class, value);
    }

    public static void invokeByte(EntityLivingBase entity, String name, byte value) {
        invoke(entity, name, byte.class, value);
    }

    public static void invokeFloat(EntityLivingBase entity, String name, float value) {
        invoke(entity, name, float.class, value);
    }

    /** Calls the first public one-argument method with this name that takes an enum, passing the named constant. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void invokeEnum(EntityLivingBase entity, String name, String constant) {
        for (Method method : entity.getClass().getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == 1
                    && method.getParameterTypes()[0].isEnum()) {
                try {
                    Class<? extends Enum> type = method.getParameterTypes()[0].asSubclass(Enum.class);
                    // An unknown constant makes Enum.valueOf throw IllegalArgumentException. That
                    // and any invocation failure are ignored, and the loop returns anyway, so no
                    // other overload with the same name is tried.
                    method.invoke(entity, Enum.valueOf(type, constant));
                } catch (ReflectiveOperationException | IllegalArgumentException ignored) { }
                return;
            }
        }
    }

    private static void invoke(EntityLivingBase entity, String name, Class<?> type, Object value) {
        try {
            Method method;
            try {
                // getMethod finds public methods, including inherited ones. Only when none exists
                // is a method declared on the runtime class itself tried and made accessible, and
                // that lookup does not search superclasses.
                method = entity.getClass().getMethod(name, type);
            } catch (NoSuchMethodException publicOnly) {
                method = entity.getClass().getDeclaredMethod(name, type);
                method.setAccessible(true);
            }
            // Exceptions thrown by the called method arrive wrapped in InvocationTargetException,
            // which is a ReflectiveOperationException, so they are discarded too.
            method.invoke(entity, value);
        } catch (ReflectiveOperationException | SecurityException ignored) {
        }
    }
}
