// Stand-in for AE2's IInscriberRecipe, written from Kozem's callers.
package appeng.api.features;

public interface IInscriberRecipe {
}
