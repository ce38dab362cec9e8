// Stand-in for AE2's IStatefulCraftingRecipe, written from Kozem's callers.
package appeng.api.recipes;

/** Marker for crafting recipes whose result is computed from the grid. */
public interface IStatefulCraftingRecipe {
}
