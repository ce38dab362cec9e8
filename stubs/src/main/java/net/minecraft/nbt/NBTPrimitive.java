// Stand-in for Minecraft 1.12.2's NBTPrimitive (the numeric tags), written from Kozem's callers.
package net.minecraft.nbt;

public abstract class NBTPrimitive extends NBTBase {
    abstract Number number();

    public long func_150291_c() {
        return number().longValue();
    }

    public int func_150287_d() {
        return number().intValue();
    }

    public short func_150289_e() {
        return number().shortValue();
    }

    public byte func_150290_f() {
        return number().byteValue();
    }

    public double func_150286_g() {
        return number().doubleValue();
    }

    @Override
    public boolean equals(Object o) {
        // Boxed equals: NaN equals NaN and 0.0 differs from -0.0, unlike the game's == on raw
        // values.
        return super.equals(o) && number().equals(((NBTPrimitive) o).number());
    }

    @Override
    public int hashCode() {
        return number().hashCode() ^ func_74732_a();
    }
}
