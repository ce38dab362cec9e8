// Stand-in for Minecraft 1.12.2's CreativeTabs, written from Kozem's callers.
package net.minecraft.creativetab;

public class CreativeTabs {
    /** The search tab: every item lists its variants for it. */
    public static final CreativeTabs field_78027_g = new CreativeTabs("search");

    public CreativeTabs(String label) {
    }
}
