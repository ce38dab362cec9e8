// Stand-in for Blood Magic's BloodMagicAPI, written from Kozem's callers.
package WayofTime.bloodmagic.api.impl;

public final class BloodMagicAPI {
    public static final BloodMagicAPI INSTANCE = new BloodMagicAPI();

    private final BloodMagicRecipeRegistrar recipeRegistrar = new BloodMagicRecipeRegistrar();

    public BloodMagicRecipeRegistrar getRecipeRegistrar() { return recipeRegistrar; }

    private BloodMagicAPI() {}
}
