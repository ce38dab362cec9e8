// Stand-in for Minecraft 1.12.2's CommandBase, written from Kozem's callers.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;

public abstract class CommandBase implements ICommand {
    /** getRequiredPermissionLevel */
    public int func_82362_a() {
        return 4;
    }

    @Override
    public List<String> func_71514_a() {
        return Collections.emptyList();
    }

    @Override
    public List<String> func_184883_a(MinecraftServer server, ICommandSender sender, String[] args, BlockPos targetPos) {
        return Collections.emptyList();
    }

    /** getListOfStringsMatchingLastWord: candidates starting with the last argument, ignoring case. */
    public static List<String> func_175762_a(String[] args, Collection<?> candidates) {
        // Empty args match every candidate here, where Minecraft would index past the array; there
        // is no fallback matching a ResourceLocation's path alone.
        String last = args.length == 0 ? "" : args[args.length - 1].toLowerCase(java.util.Locale.ROOT);
        List<String> result = new ArrayList<String>();
        for (Object candidate : candidates) {
            String text = String.valueOf(candidate);
            if (text.toLowerCase(java.util.Locale.ROOT).startsWith(last)) {
                result.add(text);
            }
        }
        return result;
    }

    @Override
    public int compareTo(ICommand other) {
        return func_71517_b().compareTo(other.func_71517_b());
    }
}
