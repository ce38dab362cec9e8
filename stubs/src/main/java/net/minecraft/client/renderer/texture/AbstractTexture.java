// Stand-in for Minecraft 1.12.2's AbstractTexture, written from Kozem's callers.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements ITextureObject {
    public boolean blur;
    public boolean mipmap;

    @Override
    public void func_174936_b(boolean blur, boolean mipmap) {
        this.blur = blur;
        this.mipmap = mipmap;
    }
}
