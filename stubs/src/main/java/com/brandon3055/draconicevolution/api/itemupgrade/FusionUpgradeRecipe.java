// Stand-in for Draconic Evolution's FusionUpgradeRecipe, written from Kozem's callers.
package com.brandon3055.draconicevolution.api.itemupgrade;

import com.brandon3055.draconicevolution.api.fusioncrafting.IFusionRecipe;

import java.util.Arrays;
import java.util.List;

import net.minecraft.item.ItemStack;

/** Raises one named upgrade of the catalyst tool to a level. */
public class FusionUpgradeRecipe implements IFusionRecipe {
    private final String upgrade;
    private final ItemStack upgradeKey;
    private final long energy;
    private final int tier;
    private final int upgradeLevel;
    private final List<Object> ingredients;

    public FusionUpgradeRecipe(String upgrade, ItemStack upgradeKey, long energy, int tier, int upgradeLevel,
            Object... ingredients) {
        this.upgrade = upgrade;
        this.upgradeKey = upgradeKey;
        this.energy = energy;
        this.tier = tier;
        this.upgradeLevel = upgradeLevel;
        this.ingredients = Arrays.asList(ingredients);
    }

    public String getUpgrade() { return upgrade; }

    public ItemStack getUpgradeKey() { return upgradeKey; }

    public int getUpgradeLevel() { return upgradeLevel; }

    @Override public List<Object> getRecipeIngredients() { return ingredients; }

    @Override public long getIngredientEnergyCost() { return energy; }

    @Override public int getRecipeTier() { return tier; }
}
