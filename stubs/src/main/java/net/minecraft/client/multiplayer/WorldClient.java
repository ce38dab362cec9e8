// Stand-in for Minecraft 1.12.2's WorldClient, written from Kozem's callers.
package net.minecraft.client.multiplayer;

import net.minecraft.world.World;

public class WorldClient extends World {
    public WorldClient() {
        super(true);
    }
}
