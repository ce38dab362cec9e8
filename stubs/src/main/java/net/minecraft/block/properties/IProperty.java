// Stand-in for Minecraft 1.12.2's IProperty, written from Kozem's callers.
package net.minecraft.block.properties;

public interface IProperty<T extends Comparable<T>> {
}
