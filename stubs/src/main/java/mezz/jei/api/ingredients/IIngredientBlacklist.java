// Stand-in for JEI's IIngredientBlacklist, written from Kozem's callers.
package mezz.jei.api.ingredients;

public interface IIngredientBlacklist {
    <V> void addIngredientToBlacklist(V ingredient);

    <V> void removeIngredientFromBlacklist(V ingredient);

    <V> boolean isIngredientBlacklisted(V ingredient);
}
