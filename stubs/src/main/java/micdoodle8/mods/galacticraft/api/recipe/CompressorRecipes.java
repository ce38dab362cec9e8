// Stand-in for Galacticraft's CompressorRecipes, written from Kozem's callers.
package micdoodle8.mods.galacticraft.api.recipe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.item.ItemStack;

/** Output to its shapeless inputs (ItemStacks or ore names); the compressor and electric compressor share it. */
public final class CompressorRecipes {
    private static final Map<ItemStack, List<Object>> RECIPES = new LinkedHashMap<>();

    public static void addShapelessRecipe(ItemStack output, Object... inputs) {
        RECIPES.put(output, new ArrayList<>(Arrays.asList(inputs)));
    }

    public static Map<ItemStack, List<Object>> getRecipes() { return RECIPES; }

    public static void clearRecipes() { RECIPES.clear(); }

    private CompressorRecipes() {}
}
