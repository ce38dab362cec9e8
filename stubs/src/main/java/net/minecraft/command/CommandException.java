// Stand-in for Minecraft 1.12.2's CommandException, written from Kozem's callers.
package net.minecraft.command;

public class CommandException extends Exception {
    public CommandException(String message, Object... errorObjects) {
        super(message);
    }
}
