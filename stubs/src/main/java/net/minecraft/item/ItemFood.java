// Stand-in for Minecraft 1.12.2's ItemFood, written from Kozem's callers.
package net.minecraft.item;

public class ItemFood extends Item {
    public ItemFood(int healAmount, float saturation, boolean isWolfFood) {
    }
}
