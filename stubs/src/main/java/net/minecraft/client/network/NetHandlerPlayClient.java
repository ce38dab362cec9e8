// Stand-in for Minecraft 1.12.2's NetHandlerPlayClient, written from Kozem's callers.
package net.minecraft.client.network;

import net.minecraft.client.multiplayer.ClientAdvancementManager;

public class NetHandlerPlayClient {
    private final ClientAdvancementManager advancements = new ClientAdvancementManager();

    public ClientAdvancementManager func_191982_f() { return advancements; }
}
