/*
 * Drives chat commands through KozemHost.handle on the started client and checks the chat lines
 * printed, the clipboard, the open screen and the tab completions. run captures only the lines a
 * command adds, by slicing the player's message list from its size before the call. After each
 * test, restore closes any screen and empties the main hand, so held items and opened guides do
 * not leak into the next test.
 */
package org.cymeza.kozem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.ClientCommandHandler;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.host.KozemHost;

public class CommandsTest {
    @BeforeClass
    public static void start() throws Exception {
        KozemHost.start(new File("target/test-game"));
    }

    @After
    public void restore() throws Exception {
        Minecraft.func_71410_x().func_147108_a(null);
        Minecraft.func_71410_x().field_71439_g.setHeldItemMainhand(ItemStack.field_190927_a);
    }

    /** Runs a line and returns the chat lines it printed. */
    private static List<String> run(String line) throws Exception {
        // The returned subList is a view over this list, so it should be read before another
        // command adds lines.
        List<String> messages = Minecraft.func_71410_x().field_71439_g.messages;
        int before = messages.size();
        KozemHost.handle(line);
        return messages.subList(before, messages.size());
    }

    private static List<String> complete(String text) {
        return ClientCommandHandler.instance.autoComplete(Minecraft.func_71410_x().field_71439_g, text);
    }

    @Test
    public void handPrintsExpressionCopiesItAndListsOreNames() throws Exception {
        KozemHost.handle("hold minecraft:iron_ingot");
        // /mt hand prints the item expression, a header, then each ore name indented, and puts the
        // expression on the clipboard.
        assertEquals(Arrays.asList("Item: <minecraft:iron_ingot> (copied to clipboard)", "OreDict:",
                "  <ore:ingotIron>"), run("/mt hand"));
        assertEquals("<minecraft:iron_ingot>", GuiScreen.func_146277_j());
        KozemHost.handle("hold thermalexpansion:tank {BlockEntityTag:{FluidName:\"water\",Amount:4000}}");
        // The command and subcommand names match in any case: /ct HAND behaves like /mt hand.
        List<String> tank = run("/ct HAND");
        // For a filled tank the second line reports fluid and amount, and the third says there are
        // no ore names.
        assertEquals("Contains Liquid: <liquid:water> x 4000 mB", tank.get(1));
        assertEquals("OreDict: none", tank.get(2));
        assertEquals(Arrays.asList("hand"), complete("/mt h"));
        assertTrue(complete("/c").contains("/ct"));
    }

    @Test
    public void handUsageErrorEmptyHandMetaAndTagForms() throws Exception {
        for (String line : new String[] {"/mt", "/mt hold", "/mt hand again"}) {
            // A missing, wrong or extra subcommand word prints just the usage line.
            assertEquals(line, Arrays.asList("/mt hand"), run(line));
        }
        // With the hand emptied by restore, a prompt is printed instead of an expression.
        assertEquals(Arrays.asList("Hold an item in your main hand."), run("/mt hand"));
        KozemHost.handle("hold thermalfoundation:material:32 {display:{Name:\"Kozem\"}}");
        run("/mt hand");
        // Non-zero meta is appended to the id, and the tag follows as .withTag(...).
        assertEquals("<thermalfoundation:material:32>.withTag({display:{Name:\"Kozem\"}})", GuiScreen.func_146277_j());
        // Nothing is offered after the complete hand subcommand.
        assertEquals(Arrays.asList(), complete("/mt hand "));
    }

    @Test
    public void kozemGuideStatusAndOpen() throws Exception {
        assertEquals(Arrays.asList("[Kozem Guide] 3 chapters, 9 articles, 5 live presentations, 1 static references."),
                run("/kozem guide status"));
        run("/kozem guide open machines:compactor");
        assertEquals("GuiKozemBook", Minecraft.func_71410_x().field_71462_r.getClass().getSimpleName());
        assertEquals(Arrays.asList("guide"), complete("/kozem g"));
        // Capture modes are filtered by prefix: "m" gives media and motion.
        assertEquals(Arrays.asList("media", "motion"), complete("/kozem guide capture m"));
        // After a mode, only resume is offered.
        assertEquals(Arrays.asList("resume"), complete("/kozem guide capture all r"));
    }

    @Test
    public void kozemGuideRejectsMalformedArguments() throws Exception {
        String usage = "/kozem guide [open [chapter:article]|status|capture <media|motion|pages|all> [resume]]";
        for (String line : new String[] {"/kozem", "/kozem book", "/kozem guide open a b",
                "/kozem guide status now", "/kozem guide capture", "/kozem guide capture frames",
                "/kozem guide capture pages later", "/kozem guide capture all resume now", "/kozem guide list"}) {
            // Every malformed line prints only the usage text, and the null screen after the loop
            // shows none of them opened the guide.
            assertEquals(line, Arrays.asList(usage), run(line));
        }
        assertEquals(null, Minecraft.func_71410_x().field_71462_r);
    }
}
