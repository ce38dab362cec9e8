// Stand-in for Minecraft 1.12.2's AbstractTexture, written from Kozem's callers.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements ITextureObject {
    @Override
    public void func_174936_b(boolean blur, boolean mipmap) {
    }
}
