// Stand-in for JEI's IRecipesGui, written from Kozem's callers.
package mezz.jei.api.recipe;

public interface IRecipesGui {
    <V> void show(IFocus<V> focus);
}
