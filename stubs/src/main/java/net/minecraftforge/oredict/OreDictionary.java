// Stand-in for Forge 1.12.2's OreDictionary, written from Kozem's callers.
package net.minecraftforge.oredict;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.item.ItemStack;
import net.minecraft.util.NonNullList;

public class OreDictionary {
    public static final int WILDCARD_VALUE = 32767;

    private static final List<String> NAMES = new ArrayList<String>();
    private static final Map<String, Integer> IDS = new HashMap<String, Integer>();
    private static final List<NonNullList<ItemStack>> ORES = new ArrayList<NonNullList<ItemStack>>();

    public static int getOreID(String name) {
        Integer id = IDS.get(name);
        if (id == null) {
            id = NAMES.size();
            NAMES.add(name);
            IDS.put(name, id);
            ORES.add(NonNullList.<ItemStack>func_191196_a());
        }
        return id;
    }

    public static String getOreName(int id) {
        return id >= 0 && id < NAMES.size() ? NAMES.get(id) : "Unknown";
    }

    /** The live list of the name's stacks (alwaysCreateEntry false: an unknown name gives a detached empty list). */
    public static NonNullList<ItemStack> getOres(String name, boolean alwaysCreateEntry) {
        if (alwaysCreateEntry) return ORES.get(getOreID(name));
        Integer id = IDS.get(name);
        return id == null ? NonNullList.<ItemStack>func_191196_a() : ORES.get(id);
    }

    public static void registerOre(String name, ItemStack ore) {
        if (name == null || name.isEmpty() || ore.func_190926_b()) return;
        ORES.get(getOreID(name)).add(ore.func_77946_l());
    }

    /** The ids of every name holding a stack of the same item whose metadata equals the stack's or is the wildcard. */
    public static int[] getOreIDs(ItemStack stack) {
        if (stack.func_190926_b()) return new int[0];
        List<Integer> found = new ArrayList<Integer>();
        for (int id = 0; id < ORES.size(); id++) {
            for (ItemStack ore : ORES.get(id)) {
                if (ore.func_77973_b() == stack.func_77973_b()
                        && (ore.func_77960_j() == WILDCARD_VALUE || ore.func_77960_j() == stack.func_77960_j())) {
                    found.add(id);
                    break;
                }
            }
        }
        int[] result = new int[found.size()];
        for (int i = 0; i < result.length; i++) result[i] = found.get(i);
        return result;
    }
}
