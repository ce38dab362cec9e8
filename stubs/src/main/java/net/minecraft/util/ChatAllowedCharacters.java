// Stand-in for Minecraft 1.12.2's ChatAllowedCharacters, written from Kozem's callers.
package net.minecraft.util;

public class ChatAllowedCharacters {
    /** Printable characters other than the section sign and DEL. */
    public static boolean func_71566_a(char c) {
        return c != 167 && c >= ' ' && c != 127;
    }
}
