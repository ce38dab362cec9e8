// Stand-in for AE2's IGrinderRecipe, written from Kozem's callers.
package appeng.api.features;

public interface IGrinderRecipe {
}
