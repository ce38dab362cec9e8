// Stand-in for AE2's IInscriberRegistry, written from Kozem's callers.
package appeng.api.features;

import java.util.Collection;

public interface IInscriberRegistry {
    Collection<IInscriberRecipe> getRecipes();

    void addRecipe(IInscriberRecipe recipe);

    void removeRecipe(IInscriberRecipe recipe);
}
