// Stand-in for Minecraft 1.12.2's IMerchant, written from Kozem's callers.
package net.minecraft.entity;

public interface IMerchant {
}
