// Stand-in for Minecraft 1.12.2's IRangedAttackMob, written from Kozem's callers (a marker here).
package net.minecraft.entity;

public interface IRangedAttackMob {
}
