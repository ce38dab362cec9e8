// Stand-in for Minecraft 1.12.2's ClientAdvancementManager, written from Kozem's callers (looked up by name).
package net.minecraft.client.multiplayer;

public class ClientAdvancementManager {
}
