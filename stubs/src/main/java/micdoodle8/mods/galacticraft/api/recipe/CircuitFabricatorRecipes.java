// Stand-in for Galacticraft's CircuitFabricatorRecipes, written from Kozem's callers.
package micdoodle8.mods.galacticraft.api.recipe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;

/** Output to the stacks wanted in the fabricator's input slots. */
public final class CircuitFabricatorRecipes {
    private static final Map<ItemStack, List<ItemStack>> RECIPES = new LinkedHashMap<>();

    public static void addRecipe(ItemStack output, ItemStack... inputs) {
        RECIPES.put(output, new ArrayList<>(Arrays.asList(inputs)));
    }

    public static Map<ItemStack, List<ItemStack>> getRecipes() { return RECIPES; }

    public static void clearRecipes() { RECIPES.clear(); }

    private CircuitFabricatorRecipes() {}
}
