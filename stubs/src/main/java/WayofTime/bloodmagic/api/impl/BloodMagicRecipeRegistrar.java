// Stand-in for Blood Magic's BloodMagicRecipeRegistrar, written from Kozem's callers.
package WayofTime.bloodmagic.api.impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.Ingredient;

/** Five recipe tables: altar, tartaric forge, alchemy table, alchemy array, sacrifice craft. */
public class BloodMagicRecipeRegistrar {
    public static final class AltarRecipe {
        public final Ingredient input;
        public final ItemStack output;
        public final int minimumTier, syphon, consumeRate, drainRate;

        AltarRecipe(Ingredient input, ItemStack output, int minimumTier, int syphon, int consumeRate, int drainRate) {
            this.input = input;
            this.output = output;
            this.minimumTier = minimumTier;
            this.syphon = syphon;
            this.consumeRate = consumeRate;
            this.drainRate = drainRate;
        }
    }

    /** Tartaric forge, alchemy table and sacrifice craft rows: an output from a list of inputs and two numbers. */
    public static final class Recipe {
        public final ItemStack output;
        public final List<Ingredient> inputs;
        public final double first, second;

        Recipe(ItemStack output, List<Ingredient> inputs, double first, double second) {
            this.output = output;
            this.inputs = inputs;
            this.first = first;
            this.second = second;
        }
    }

    public static final class AlchemyArrayRecipe {
        public final Ingredient input, catalyst;
        public final ItemStack output;

        AlchemyArrayRecipe(Ingredient input, Ingredient catalyst, ItemStack output) {
            this.input = input;
            this.catalyst = catalyst;
            this.output = output;
        }
    }

    private final List<AltarRecipe> altarRecipes = new ArrayList<>();
    private final List<Recipe> tartaricForgeRecipes = new ArrayList<>();
    private final List<Recipe> alchemyRecipes = new ArrayList<>();
    private final List<AlchemyArrayRecipe> alchemyArrayRecipes = new ArrayList<>();
    private final List<Recipe> sacrificeCraftRecipes = new ArrayList<>();

    /**
     * Stores any arguments as given, unlike Blood Magic, whose registrar rejects a null input or
     * output and negative tier or rate values with Preconditions checks.
     */
    public void addBloodAltar(Ingredient input, ItemStack output, int minimumTier, int syphon, int consumeRate, int drainRate) {
        altarRecipes.add(new AltarRecipe(input, output, minimumTier, syphon, consumeRate, drainRate));
    }

    public void addTartaricForge(ItemStack output, double minimumSouls, double soulDrain, Ingredient... inputs) {
        tartaricForgeRecipes.add(new Recipe(output, Arrays.asList(inputs), minimumSouls, soulDrain));
    }

    public void addAlchemyTable(ItemStack output, int syphon, int ticks, Ingredient... inputs) {
        alchemyRecipes.add(new Recipe(output, Arrays.asList(inputs), syphon, ticks));
    }

    public void addAlchemyArray(Ingredient input, Ingredient catalyst, ItemStack output) {
        alchemyArrayRecipes.add(new AlchemyArrayRecipe(input, catalyst, output));
    }

    public void addSacrificeCraft(ItemStack output, double healthRequired, Ingredient... inputs) {
        sacrificeCraftRecipes.add(new Recipe(output, Arrays.asList(inputs), healthRequired, 0));
    }

    public List<AltarRecipe> getAltarRecipes() { return altarRecipes; }

    public List<Recipe> getTartaricForgeRecipes() { return tartaricForgeRecipes; }

    public List<Recipe> getAlchemyRecipes() { return alchemyRecipes; }

    public List<AlchemyArrayRecipe> getAlchemyArrayRecipes() { return alchemyArrayRecipes; }

    public List<Recipe> getSacrificeCraftRecipes() { return sacrificeCraftRecipes; }

    /** Empties all five tables. */
    public void clearRecipes() {
        altarRecipes.clear();
        tartaricForgeRecipes.clear();
        alchemyRecipes.clear();
        alchemyArrayRecipes.clear();
        sacrificeCraftRecipes.clear();
    }
}
