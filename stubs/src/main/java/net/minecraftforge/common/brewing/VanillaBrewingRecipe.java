// Stand-in for Forge 1.12.2's VanillaBrewingRecipe, written from Kozem's callers.
package net.minecraftforge.common.brewing;

import net.minecraft.init.Items;
import net.minecraft.init.PotionTypes;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.PotionType;
import net.minecraft.potion.PotionUtils;

/** The game's own brewing, in small form: water plus nether wart gives awkward. */
public class VanillaBrewingRecipe implements IBrewingRecipe {
    @Override
    public boolean isInput(ItemStack input) {
        return !input.func_190926_b() && input.func_77973_b() == Items.field_151068_bn;
    }

    @Override
    public boolean isIngredient(ItemStack ingredient) {
        return !ingredient.func_190926_b() && ingredient.func_77973_b() == Items.field_151075_bm;
    }

    @Override
    public ItemStack getOutput(ItemStack input, ItemStack ingredient) {
        if (!isInput(input) || !isIngredient(ingredient)) {
            return ItemStack.field_190927_a;
        }
        PotionType type = PotionUtils.func_185191_c(input);
        if (type != PotionTypes.field_185230_b) {
            return ItemStack.field_190927_a;
        }
        return PotionUtils.func_185188_a(new ItemStack(input.func_77973_b()), PotionTypes.field_185233_e);
    }
}
