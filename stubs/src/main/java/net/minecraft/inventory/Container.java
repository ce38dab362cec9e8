// Stand-in for Minecraft 1.12.2's Container, written from Kozem's callers (InventoryCrafting's owner; may be null).
package net.minecraft.inventory;

public abstract class Container {
}
