// Stand-in for Minecraft 1.12.2's EnumCreatureType, written from Kozem's callers.
package net.minecraft.entity;

public enum EnumCreatureType {
    MONSTER, CREATURE, AMBIENT, WATER_CREATURE
}
