// Stand-in for JEI's IModRegistry, written from Kozem's callers.
package mezz.jei.api;

import mezz.jei.api.ingredients.IIngredientRegistry;

public interface IModRegistry {
    IJeiHelpers getJeiHelpers();

    IIngredientRegistry getIngredientRegistry();
}
