/*
 * Registers one client-side command, "kozem", whose only subcommand is "guide". Execution checks
 * the first argument and forwards the rest to KozemGuideCommand.executeFromUnified; any other
 * input throws a CommandException carrying the guide's usage text. Tab completion offers "guide"
 * for the first word, and after that hands the trimmed arguments to one shared guide instance.
 */
package org.cymeza.kozem;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.IClientCommand;
import net.minecraftforge.fml.relauncher.Side;
import net.minecraftforge.fml.relauncher.SideOnly;

import org.cymeza.kozem.client.book.KozemGuideCommand;

/**
 * The unified client command: "/kozem guide ..." hands the remaining arguments to the guide
 * command.
 */
@SideOnly(Side.CLIENT)
public final class KozemCommand extends CommandBase implements IClientCommand {
    /**
     * This shared instance is used only for usage text and completions; execution goes through the
     * static executeFromUnified instead.
     */
    private static final KozemGuideCommand GUIDE = new KozemGuideCommand();

    static void register() {
        // Each call registers a new instance with the client command handler.
        ClientCommandHandler.instance.func_71560_a(new KozemCommand());
    }

    @Override public String func_71517_b() { return "kozem"; }
    @Override public String func_71518_a(ICommandSender sender) { return GUIDE.func_71518_a(sender); }
    @Override public int func_82362_a() { return 0; }
    /**
     * Returning false means the command is only recognised when typed with its prefix.
     */
    @Override public boolean allowUsageWithoutPrefix(ICommandSender sender, String message) { return false; }

    @Override
    public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args)
            throws CommandException {
        // No arguments, or any first word other than guide in any letter case, ends with the usage
        // message; for example "/kozem book" fails here.
        if (args.length == 0 || !"guide".equalsIgnoreCase(args[0])) {
            throw new CommandException(func_71518_a(sender));
        }
        // Drops the leading word, so "/kozem guide open a:b" passes ["open", "a:b"].
        KozemGuideCommand.executeFromUnified(Arrays.copyOfRange(args, 1, args.length));
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args,
                                      BlockPos pos) {
        // While the first word is still being typed, "guide" is the only choice offered.
        if (args.length == 1) return func_175762_a(args, Collections.singletonList("guide"));
        // Later positions delegate only when the first word is guide; "/kozem guide capture m"
        // asks the guide to complete ["capture", "m"].
        return "guide".equalsIgnoreCase(args[0])
                ? GUIDE.func_184883_a(server, sender, Arrays.copyOfRange(args, 1, args.length), pos)
                : Collections.<String>emptyList();
    }
}
