// Stand-in for JEI's IJeiHelpers, written from Kozem's callers.
package mezz.jei.api;

import mezz.jei.api.ingredients.IIngredientBlacklist;

public interface IJeiHelpers {
    IIngredientBlacklist getIngredientBlacklist();
}
