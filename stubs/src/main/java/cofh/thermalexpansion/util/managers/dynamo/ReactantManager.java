// Stand-in for Thermal Expansion's ReactantManager, written from Kozem's callers.
package cofh.thermalexpansion.util.managers.dynamo;

import cofh.thermalexpansion.util.managers.ThermalRecipe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;
import net.minecraftforge.fluids.Fluid;

/** Reactions keyed by item and fluid; plain and elemental ones in separate tables. */
public final class ReactantManager {
    public static final class Reaction {
        public final ItemStack reactant;
        public final Fluid fluid;
        public final int energy;
        public final boolean elemental;

        Reaction(ItemStack reactant, Fluid fluid, int energy, boolean elemental) {
            this.reactant = reactant;
            this.fluid = fluid;
            this.energy = energy;
            this.elemental = elemental;
        }
    }

    private static final Map<Object, Reaction> REACTIONS = new LinkedHashMap<>();
    private static final Map<Object, Reaction> ELEMENTAL = new LinkedHashMap<>();

    public static boolean addReaction(ItemStack reactant, Fluid fluid, int energy) {
        return add(REACTIONS, new Reaction(reactant, fluid, energy, false));
    }

    public static boolean addElementalReaction(ItemStack reactant, Fluid fluid, int energy) {
        return add(ELEMENTAL, new Reaction(reactant, fluid, energy, true));
    }

    /** False on a duplicate item and fluid pair or a non-positive energy. */
    private static boolean add(Map<Object, Reaction> table, Reaction reaction) {
        Object key = ThermalRecipe.key(Arrays.<Object>asList(reaction.reactant, reaction.fluid));
        if (reaction.energy <= 0 || table.containsKey(key)) return false;
        table.put(key, reaction);
        return true;
    }

    /** Plain reactions followed by elemental ones. */
    public static Reaction[] getReactionList() {
        List<Reaction> all = new ArrayList<>(REACTIONS.values());
        all.addAll(ELEMENTAL.values());
        return all.toArray(new Reaction[0]);
    }

    public static void clearReactions() { REACTIONS.clear(); ELEMENTAL.clear(); }

    private ReactantManager() {}
}
