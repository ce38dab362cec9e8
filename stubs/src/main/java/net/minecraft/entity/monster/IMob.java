// Stand-in for Minecraft 1.12.2's IMob, written from Kozem's callers.
package net.minecraft.entity.monster;

public interface IMob {
}
