// Stand-in for Minecraft 1.12.2's MerchantRecipeList, written from Kozem's callers.
package net.minecraft.village;

import java.util.ArrayList;

public class MerchantRecipeList extends ArrayList<MerchantRecipe> {
}
