// Stand-in for Minecraft 1.12.2's MinecraftServer, written from Kozem's callers (only passed around).
package net.minecraft.server;

public abstract class MinecraftServer {
}
