// Stand-in for Forge 1.12.2's ClientCommandHandler, written from Kozem's callers.
package net.minecraftforge.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.command.CommandException;
import net.minecraft.command.ICommand;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.text.TextComponentString;

/** Keeps client commands by name and alias; the host runs typed chat lines through executeCommand. */
public class ClientCommandHandler {
    public static final ClientCommandHandler instance = new ClientCommandHandler();

    private final Map<String, ICommand> commands = new LinkedHashMap<String, ICommand>();

    /** registerCommand: the name and each alias not already taken lead to the command. */
    public ICommand func_71560_a(ICommand command) {
        commands.put(command.func_71517_b(), command);
        for (String alias : command.func_71514_a()) {
            if (!commands.containsKey(alias)) {
                commands.put(alias, command);
            }
        }
        return command;
    }

    private ICommand find(ICommandSender sender, String line, String name) {
        ICommand command = commands.get(name);
        if (command == null || line.startsWith("/")) {
            return command;
        }
        boolean bare = command instanceof IClientCommand
                && ((IClientCommand) command).allowUsageWithoutPrefix(sender, line);
        return bare ? command : null;
    }

    /**
     * Runs a typed line such as "/mt hand": splits it on spaces, finds the command by name or alias
     * and executes it; a CommandException's message is sent to the sender. Returns 1 when a client
     * command took the line, 0 when none matches.
     */
    public int executeCommand(ICommandSender sender, String line) {
        String text = line.trim();
        String[] parts = (text.startsWith("/") ? text.substring(1) : text).split(" ");
        ICommand command = find(sender, text, parts[0]);
        if (command == null) {
            return 0;
        }
        try {
            command.func_184881_a(null, sender, Arrays.copyOfRange(parts, 1, parts.length));
        } catch (CommandException e) {
            sender.func_145747_a(new TextComponentString(e.getMessage()));
        }
        return 1;
    }

    /**
     * Tab completion of the text left of the cursor: "/m" gives matching command names ("/mt"),
     * "/mt h" gives the command's own completions for its arguments (the last may be empty).
     */
    public List<String> autoComplete(ICommandSender sender, String leftOfCursor) {
        List<String> result = new ArrayList<String>();
        if (!leftOfCursor.startsWith("/")) {
            return result;
        }
        String[] parts = leftOfCursor.substring(1).split(" ", -1);
        if (parts.length == 1) {
            for (String name : commands.keySet()) {
                if (name.startsWith(parts[0])) {
                    result.add("/" + name);
                }
            }
            return result;
        }
        ICommand command = commands.get(parts[0]);
        if (command != null) {
            result.addAll(command.func_184883_a(null, sender, Arrays.copyOfRange(parts, 1, parts.length), null));
        }
        return result;
    }
}
