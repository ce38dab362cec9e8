// Stand-in for Forge 1.12.2's BrewingRecipeRegistry, written from Kozem's callers.
package net.minecraftforge.common.brewing;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.item.ItemStack;

public class BrewingRecipeRegistry {
    /** The one static list of recipes; vanilla brewing is its first entry. */
    private static List<IBrewingRecipe> recipes = new ArrayList<IBrewingRecipe>();

    static {
        addRecipe(new VanillaBrewingRecipe());
    }

    public static boolean addRecipe(IBrewingRecipe recipe) {
        return recipes.add(recipe);
    }

    /** The first non-empty output of the recipes, in order. */
    public static ItemStack getOutput(ItemStack input, ItemStack ingredient) {
        if (input.func_190926_b() || ingredient.func_190926_b()) {
            return ItemStack.field_190927_a;
        }
        for (IBrewingRecipe recipe : recipes) {
            ItemStack output = recipe.getOutput(input, ingredient);
            if (!output.func_190926_b()) {
                return output;
            }
        }
        return ItemStack.field_190927_a;
    }

    public static List<IBrewingRecipe> getRecipes() {
        return java.util.Collections.unmodifiableList(recipes);
    }
}
