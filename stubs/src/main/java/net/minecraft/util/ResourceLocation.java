// Stand-in for Minecraft 1.12.2's ResourceLocation, written from Kozem's callers.
package net.minecraft.util;

public class ResourceLocation {
    protected final String namespace;
    protected final String path;

    public ResourceLocation(String location) {
        int i = location.indexOf(':');
        if (i >= 0) {
            // Here "a:b" keeps the namespace "a"; the game keeps a namespace only when two or more
            // characters come before the colon.
            this.namespace = (i == 0 ? "minecraft" : location.substring(0, i)).toLowerCase();
            this.path = location.substring(i + 1).toLowerCase();
        } else {
            this.namespace = "minecraft";
            this.path = location.toLowerCase();
        }
    }

    public ResourceLocation(String namespace, String path) {
        this.namespace = (namespace == null || namespace.isEmpty() ? "minecraft" : namespace).toLowerCase();
        this.path = path.toLowerCase();
    }

    public String func_110624_b() {
        return namespace;
    }

    public String func_110623_a() {
        return path;
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ResourceLocation)) return false;
        ResourceLocation r = (ResourceLocation) o;
        return namespace.equals(r.namespace) && path.equals(r.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }
}
