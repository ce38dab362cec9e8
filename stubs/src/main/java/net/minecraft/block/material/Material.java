// Stand-in for Minecraft 1.12.2's Material, written from Kozem's callers.
package net.minecraft.block.material;

public class Material {
    public static final Material field_151579_a = new Material(); // air
    public static final Material field_151576_e = new Material(); // rock
    public static final Material field_151587_i = new Material(); // the material Kozem gives its fluid blocks
}
