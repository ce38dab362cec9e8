// Stand-in for JEI's IJeiRuntime, written from Kozem's callers.
package mezz.jei.api;

import mezz.jei.api.recipe.IRecipeRegistry;
import mezz.jei.api.recipe.IRecipesGui;

public interface IJeiRuntime {
    IRecipeRegistry getRecipeRegistry();

    IRecipesGui getRecipesGui();
}
