// Stand-in for Minecraft 1.12.2's NBTTagLongArray, written from Kozem's callers.
package net.minecraft.nbt;

import java.util.Arrays;

public class NBTTagLongArray extends NBTBase {
    private final long[] data;

    public NBTTagLongArray(long[] data) {
        this.data = data;
    }

    @Override
    public byte func_74732_a() {
        return 12;
    }

    @Override
    public NBTBase func_74737_b() {
        return new NBTTagLongArray(data.clone());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof NBTTagLongArray && Arrays.equals(data, ((NBTTagLongArray) o).data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        StringBuilder b = new StringBuilder("[L;");
        for (int i = 0; i < data.length; i++) {
            b.append(i == 0 ? "" : ",").append(data[i]).append("L");
        }
        return b.append(']').toString();
    }
}
