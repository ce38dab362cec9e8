/*
 * Implements the client-side kozemguide command by dispatching on its first argument. open shows
 * the whole book or one article, status loads the content and reports counts, and capture starts
 * the visual audit after validating its mode and optional resume flag. executeFromUnified lets
 * another command reuse this dispatch, and tab completion offers the same keywords position by
 * position. Any argument shape that matches none of these falls through to a usage error.
 */
package org.cymeza.kozem.client.book;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.command.CommandBase;
import net.minecraft.command.CommandException;
import net.minecraft.command.ICommandSender;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.client.IClientCommand;

public final class KozemGuideCommand extends CommandBase implements IClientCommand {
    public static void register() { GuideVisualAudit.register(); }

    public static void executeFromUnified(String[] args) throws CommandException {
        // Passes a null server, which the dispatch never reads, and takes the sender from the
        // Minecraft instance.
        new KozemGuideCommand().func_184881_a(null, Minecraft.func_71410_x().field_71439_g, args);
    }

    @Override public String func_71517_b() { return "kozemguide"; }
    @Override public String func_71518_a(ICommandSender sender) {
        return "/kozem guide [open [chapter:article]|status|capture <media|motion|pages|all> [resume]]";
    }
    @Override public int func_82362_a() { return 0; }
    @Override public boolean allowUsageWithoutPrefix(ICommandSender sender, String message) { return false; }

    @Override public void func_184881_a(MinecraftServer server, ICommandSender sender, String[] args)
            throws CommandException {
        // No arguments behaves like a bare open, and the first argument is compared
        // case-insensitively.
        if (args.length == 0 || "open".equalsIgnoreCase(args[0])) {
            String target = args.length > 1 ? args[1] : null;
            // More than one argument after open, such as open a b, is rejected with the usage
            // text.
            if (args.length > 2) throw new CommandException(func_71518_a(sender));
            if (target == null) Minecraft.func_71410_x().func_147108_a(new GuiKozemBook());
            else GuiKozemBook.openArticle(target);
            return;
        }
        if (args.length == 1 && "status".equalsIgnoreCase(args[0])) {
            // The content is reloaded on every status call instead of being cached.
            KozemBookContent book = KozemBookContent.load();
            int sections = 0; int live = 0; int total = 0;
            for (KozemBookContent.Chapter chapter : book.chapters) {
                sections += chapter.sections.size();
                for (KozemBookContent.Section section : chapter.sections) {
                    if (section.media != null) {
                        total++;
                        // A section with media counts as live only when its interactive value is
                        // non-empty. For example, four media sections of which one is interactive
                        // report 1 live and 3 static.
                        if (section.media.interactive != null && !section.media.interactive.isEmpty()) live++;
                    }
                }
            }
            sender.func_145747_a(new TextComponentString("[Kozem Guide] " + book.chapters.size()
                    + " chapters, " + sections + " articles, " + live + " live presentations, "
                    + (total - live) + " static references."));
            return;
        }
        if ((args.length == 2 || args.length == 3) && "capture".equalsIgnoreCase(args[0])) {
            String mode = args[1].toLowerCase(Locale.ROOT);
            if (!Arrays.asList("media", "motion", "pages", "all").contains(mode))
                throw new CommandException(func_71518_a(sender));
            // A third argument must be resume in any letter case; capture all later is rejected
            // below rather than ignored.
            boolean resume = args.length == 3 && "resume".equalsIgnoreCase(args[2]);
            if (args.length == 3 && !resume) throw new CommandException(func_71518_a(sender));
            if (Minecraft.func_71410_x().field_71441_e == null)
                throw new CommandException("Join a world before running the visual audit.");
            GuideVisualAudit.start(mode, resume, sender);
            return;
        }
        throw new CommandException(func_71518_a(sender));
    }

    @Override public List<String> func_184883_a(MinecraftServer server, ICommandSender sender,
            String[] args, BlockPos targetPos) {
        // Suggestions exist only for the first argument and for capture's second and third; other
        // positions, including open's target, get an empty list.
        if (args.length == 1) return func_175762_a(args, Arrays.asList("open", "status", "capture"));
        if (args.length == 2 && "capture".equalsIgnoreCase(args[0]))
            return func_175762_a(args, Arrays.asList("media", "motion", "pages", "all"));
        if (args.length == 3 && "capture".equalsIgnoreCase(args[0]))
            return func_175762_a(args, Collections.singletonList("resume"));
        return Collections.emptyList();
    }
}
