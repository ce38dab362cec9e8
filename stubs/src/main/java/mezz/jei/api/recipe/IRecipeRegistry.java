// Stand-in for JEI's IRecipeRegistry, written from Kozem's callers.
package mezz.jei.api.recipe;

public interface IRecipeRegistry {
    <V> IFocus<V> createFocus(IFocus.Mode mode, V ingredient);
}
