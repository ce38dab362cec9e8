// Stand-in for Minecraft 1.12.2's ITextureObject, written from Kozem's callers.
package net.minecraft.client.renderer.texture;

public interface ITextureObject {
    void func_174936_b(boolean blur, boolean mipmap);
}
