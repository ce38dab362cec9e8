// Stand-in for Forge 1.12.2's AbstractBrewingRecipe, written from Kozem's callers.
package net.minecraftforge.common.brewing;

import net.minecraft.item.ItemStack;

public abstract class AbstractBrewingRecipe<T> implements IBrewingRecipe {
    private final ItemStack input;
    private final T ingredient;
    private final ItemStack output;

    protected AbstractBrewingRecipe(ItemStack input, T ingredient, ItemStack output) {
        this.input = input;
        this.ingredient = ingredient;
        this.output = output;
    }

    @Override
    public boolean isInput(ItemStack stack) {
        // This needs the exact item and metadata, while Forge's OreDictionary.itemMatches also
        // lets a wildcard-metadata input match any metadata.
        return !stack.func_190926_b() && stack.func_77973_b() == input.func_77973_b()
                && stack.func_77960_j() == input.func_77960_j();
    }

    @Override
    public ItemStack getOutput(ItemStack stack, ItemStack ingredientStack) {
        return isInput(stack) && isIngredient(ingredientStack) ? output.func_77946_l() : ItemStack.field_190927_a;
    }

    public ItemStack getInput() {
        return input;
    }

    public T getIngredient() {
        return ingredient;
    }

    public ItemStack getOutput() {
        return output;
    }
}
