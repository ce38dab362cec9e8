// Stand-in for AE2's IGrinderRegistry, written from Kozem's callers.
package appeng.api.features;

import java.util.Collection;

public interface IGrinderRegistry {
    Collection<IGrinderRecipe> getRecipes();

    void addRecipe(IGrinderRecipe recipe);

    void removeRecipe(IGrinderRecipe recipe);
}
