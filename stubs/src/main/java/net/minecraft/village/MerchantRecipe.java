// Stand-in for Minecraft 1.12.2's MerchantRecipe, written from Kozem's callers.
package net.minecraft.village;

import net.minecraft.item.ItemStack;

public class MerchantRecipe {
    private final ItemStack buy;
    private final ItemStack sell;

    public MerchantRecipe(ItemStack buy, ItemStack sell) {
        this.buy = buy;
        this.sell = sell;
    }

    public ItemStack getItemToBuy() {
        return buy;
    }

    public ItemStack getItemToSell() {
        return sell;
    }
}
