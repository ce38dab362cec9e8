// Stand-in for JEI's IIngredientType, written from Kozem's callers.
package mezz.jei.api.recipe;

public interface IIngredientType<T> {
    Class<? extends T> getIngredientClass();
}
