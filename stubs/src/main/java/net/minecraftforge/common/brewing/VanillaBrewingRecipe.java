// Stand-in for Forge 1.12.2's VanillaBrewingRecipe, written from Kozem's callers.
package net.minecraftforge.common.brewing;

import net.minecraft.init.Items;
import net.minecraft.init.PotionTypes;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionType;
import net.minecraft.potion.PotionUtils;

/** The game's own brewing, in small form: water plus nether wart gives awkward; awkward plus sugar gives swiftness, plus a rabbit's foot leaping. */
public class VanillaBrewingRecipe implements IBrewingRecipe {
    @Override
    public boolean isInput(ItemStack input) {
        return !input.func_190926_b() && input.func_77973_b() == Items.field_151068_bn;
    }

    /**
     * Only three ingredients count here, and getOutput brews only the three pairs in the class
     * comment; Forge's recipe asks PotionHelper about every reagent and reaction.
     */
    @Override
    public boolean isIngredient(ItemStack ingredient) {
        if (ingredient.func_190926_b()) {
            return false;
        }
        String name = String.valueOf(ingredient.func_77973_b().getRegistryName());
        return ingredient.func_77973_b() == Items.field_151075_bm
                || "minecraft:sugar".equals(name) || "minecraft:rabbit_foot".equals(name);
    }

    @Override
    public ItemStack getOutput(ItemStack input, ItemStack ingredient) {
        if (!isInput(input) || ingredient.func_190926_b()) {
            return ItemStack.field_190927_a;
        }
        PotionType type = PotionUtils.func_185191_c(input);
        String name = String.valueOf(ingredient.func_77973_b().getRegistryName());
        PotionType output = null;
        if (type == PotionTypes.field_185230_b && ingredient.func_77973_b() == Items.field_151075_bm) {
            output = PotionTypes.field_185233_e;
        } else if (type == PotionTypes.field_185233_e && "minecraft:sugar".equals(name)) {
            output = PotionTypes.field_185243_o;
        } else if (type == PotionTypes.field_185233_e && "minecraft:rabbit_foot".equals(name)) {
            output = PotionTypes.field_185238_j;
        }
        if (output == null) {
            return ItemStack.field_190927_a;
        }
        return PotionUtils.func_185188_a(new ItemStack(input.func_77973_b()), output);
    }
}
