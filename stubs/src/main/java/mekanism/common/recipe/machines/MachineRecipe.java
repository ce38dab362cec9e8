// Stand-in for a Mekanism machine recipe, written from Kozem's callers.
package mekanism.common.recipe.machines;

/** An input (a stack, or a list of the parts that key the recipe) and an output (a stack or a list). */
public class MachineRecipe {
    public final Object input;
    public final Object output;

    public MachineRecipe(Object input, Object output) {
        this.input = input;
        this.output = output;
    }
}
