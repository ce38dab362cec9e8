// Stand-in for Minecraft 1.12.2's TextureManager, written from Kozem's callers. Keeps textures in a map.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.util.ResourceLocation;

public class TextureManager {
    private final Map<ResourceLocation, ITextureObject> textures = new LinkedHashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();

    public ResourceLocation func_110578_a(String name, DynamicTexture texture) {
        Integer count = counters.get(name);
        count = count == null ? 1 : count + 1;
        counters.put(name, count);
        ResourceLocation location = new ResourceLocation("minecraft", "dynamic/" + name + "_" + count);
        textures.put(location, texture);
        return location;
    }

    /**
     * Binding does nothing here, unlike Minecraft, which loads and binds the texture in OpenGL.
     */
    public void func_110577_a(ResourceLocation location) { }

    public void func_147645_c(ResourceLocation location) { textures.remove(location); }

    /** Stand-in host: all registered textures. */
    public Map<ResourceLocation, ITextureObject> getTextures() { return textures; }
}
