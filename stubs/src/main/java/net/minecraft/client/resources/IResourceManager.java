// Stand-in for Minecraft 1.12.2's IResourceManager, written from Kozem's callers.
package net.minecraft.client.resources;

import java.io.IOException;
import net.minecraft.util.ResourceLocation;

public interface IResourceManager {
    /** Throws FileNotFoundException when no resource has this location. */
    IResource func_110536_a(ResourceLocation location) throws IOException;
}
