// Stand-in for Minecraft 1.12.2's NBTException, written from Kozem's callers.
package net.minecraft.nbt;

public class NBTException extends Exception {
    public NBTException(String message, String input, int cursor) {
        super(message + " at: " + input.substring(0, Math.min(cursor, input.length())) + "<--[HERE]");
    }
}
