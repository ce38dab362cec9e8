// Stand-in for JEI's IIngredientRegistry, written from Kozem's callers.
package mezz.jei.api.ingredients;

import java.util.Collection;
import mezz.jei.api.recipe.IIngredientType;

public interface IIngredientRegistry {
    <V> Collection<V> getAllIngredients(IIngredientType<V> ingredientType);
}
