// Stand-in for Minecraft 1.12.2's NBTTagDouble, written from Kozem's callers.
package net.minecraft.nbt;

public class NBTTagDouble extends NBTPrimitive {
    private final double data;

    public NBTTagDouble(double data) {
        this.data = data;
    }

    /**
     * Integer getters truncate toward zero (-1.5 gives -1); the game floors (-2).
     */
    @Override
    Number number() {
        return data;
    }

    @Override
    public byte func_74732_a() {
        return 6;
    }

    @Override
    public NBTBase func_74737_b() {
        return new NBTTagDouble(data);
    }

    @Override
    public String toString() {
        return data + "d";
    }
}
