// Stand-in for HorsePower's HPRecipes, written from Kozem's callers.
package se.gory_moon.horsepower.recipes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The grindstone recipe list. reloadRecipes() is HorsePower's rebuild: it clears the list, puts back
 * the configured recipes (addConfiguredRecipe) and then runs the installer Kozem handed over.
 */
public final class HPRecipes {
    private static final HPRecipes INSTANCE = new HPRecipes();
    private static Runnable centralRecipeInstaller;

    private final List<GrindstoneRecipe> grindstoneRecipes = new ArrayList<>();
    private final List<GrindstoneRecipe> configured = new ArrayList<>();

    public static HPRecipes instance() { return INSTANCE; }

    public static void setCentralRecipeInstaller(Runnable installer) { centralRecipeInstaller = installer; }

    /** The flag marks a hand-grindstone recipe; both kinds share one list. */
    public void addGrindstoneRecipe(GrindstoneRecipe recipe, boolean hand) { grindstoneRecipes.add(recipe); }

    public List<GrindstoneRecipe> getGrindstoneRecipes() { return grindstoneRecipes; }

    public void clearRecipes() { grindstoneRecipes.clear(); }

    /** Exactly {"grindstoneRecipes": n}. */
    public Map<String, Integer> recipeCounts() {
        Map<String, Integer> counts = new LinkedHashMap<>();
        counts.put("grindstoneRecipes", grindstoneRecipes.size());
        return counts;
    }

    /** A recipe from HorsePower's own configuration, put back on every reload. */
    public void addConfiguredRecipe(GrindstoneRecipe recipe) { configured.add(recipe); }

    public void reloadRecipes() {
        clearRecipes();
        grindstoneRecipes.addAll(configured);
        if (centralRecipeInstaller != null) centralRecipeInstaller.run();
    }

    private HPRecipes() {}
}
