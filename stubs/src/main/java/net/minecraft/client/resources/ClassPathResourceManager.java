// Stand-in host class (no counterpart used by Kozem): reads assets/<namespace>/<path> from the class path.
package net.minecraft.client.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import net.minecraft.util.ResourceLocation;

public class ClassPathResourceManager implements IResourceManager {
    @Override
    public IResource func_110536_a(ResourceLocation location) throws IOException {
        // Unlike Minecraft's resource manager, this one reads only the class path under assets,
        // with no resource packs.
        String name = "assets/" + location.func_110624_b() + "/" + location.func_110623_a();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ClassPathResourceManager.class.getClassLoader();
        }
        final InputStream stream = loader.getResourceAsStream(name);
        if (stream == null) {
            throw new FileNotFoundException(location.toString());
        }
        return new IResource() {
            @Override public InputStream func_110527_b() { return stream; }

            @Override public void close() throws IOException { stream.close(); }
        };
    }
}
