/*
 * Runs the guide's visual audit through its chat command on a shared KozemHost. It checks what the
 * audit reports in chat and what it writes under logs/kozem-guide-audit: a folder per run, named
 * by latest-run.txt, holding manifest, status and results JSON beside the screenshots. capture()
 * is the common path: it notes how many chat lines exist, runs the command, ticks the host until a
 * finishing message appears and returns only the new lines. The tests rely on the host's world and
 * player staying in place between them.
 */
package org.cymeza.kozem.client.book;

import static org.cymeza.kozem.client.book.BookDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.multiplayer.WorldClient;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.host.KozemHost;

public class VisualAuditTest {
    @BeforeClass
    public static void start() throws Exception {
        KozemHost.start(new File("target/test-game"));
        // This class has no @After hook, so the screen is cleared once before any audit runs.
        mc().func_147108_a(null);
    }

    /** Runs the command, ticks until the audit reports that it is done, and returns the chat lines. */
    private static List<String> capture(String line) {
        List<String> messages = mc().field_71439_g.messages;
        // Lines before this index belong to earlier commands and are ignored.
        int from = messages.size();
        run(line);
        // The new lines are joined and matched with (?s) so the pattern spans line breaks. The
        // loop stops on completion, an already-complete notice or a no-audit notice, or after 5000
        // ticks; on a timeout the caller's assertions fail on whatever arrived.
        for (int tick = 0; tick < 5000 && !String.join("\n", messages.subList(from, messages.size()))
                .matches("(?s).*(Visual audit complete|already complete|No visual-audit).*"); tick++) {
            KozemHost.tick();
        }
        return messages.subList(from, messages.size());
    }

    private static File latestRun() throws Exception {
        // latest-run.txt holds the run folder's name; trim drops any trailing newline before the
        // name is joined onto the audit folder.
        String name = new String(Files.readAllBytes(file("logs/kozem-guide-audit/latest-run.txt").toPath()), "UTF-8").trim();
        return new File(file("logs/kozem-guide-audit"), name);
    }

    @Test
    public void captureAllWritesRunFilesAndScreenshots() throws Exception {
        List<String> chat = capture("/kozem guide capture all");
        // Only the last chat line counts here: any frame count is allowed, but zero failures are
        // required.
        assertTrue(chat.toString(), chat.get(chat.size() - 1).matches("\\[Kozem Guide\\] Visual audit complete: \\d+ frames captured, 0 failed.*"));
        // field_71462_r must be null once the audit has finished.
        assertNull(mc().field_71462_r);
        File run = latestRun();
        JsonObject manifest = json("logs/kozem-guide-audit/" + run.getName() + "/manifest.json");
        int pages = 0;
        // Every manifest target must name a file that exists in the run folder, and nine of the
        // targets must be pages.
        for (JsonElement target : manifest.getAsJsonArray("targets")) {
            String png = target.getAsJsonObject().get("file").getAsString();
            assertTrue(png, new File(run, png).isFile());
            if ("page".equals(target.getAsJsonObject().get("kind").getAsString())) pages++;
        }
        assertEquals(9, pages);
        // More than 16 targets in all, so kinds besides pages were captured too.
        assertTrue(manifest.get("targetCount").getAsInt() > 16);
        assertEquals("complete", json("logs/kozem-guide-audit/" + run.getName() + "/status.json").get("state").getAsString());
        JsonObject results = json("logs/kozem-guide-audit/" + run.getName() + "/results.json");
        assertTrue(results.get("complete").getAsBoolean());
        assertEquals(0, results.getAsJsonArray("failures").size());
        // Motion captures add a timeline, which is checked here for bloodaltar_2.
        assertTrue(new File(run, "screenshots/motion/bloodaltar_2/timeline.json").isFile());
    }

    @Test
    public void resumeSkipsCapturedFramesAndRedoesMissingOnes() throws Exception {
        capture("/kozem guide capture pages");
        File run = latestRun();
        File missing = new File(run, "screenshots/pages/machines_quarry.png");
        // Deleting one of the nine page frames leaves eight for resume to find.
        assertTrue(missing.delete());
        List<String> chat = capture("/kozem guide capture pages resume");
        // Resume must report those 8 and capture only the 1 missing frame, which recreates the
        // deleted file.
        assertTrue(chat.toString(), chat.contains("[Kozem Guide] Resume found 8 completed review frames.")
                && chat.get(chat.size() - 1).startsWith("[Kozem Guide] Visual audit complete: 1 frames captured, 0 failed."));
        assertTrue(missing.isFile());
        // Resume writes into the existing run folder instead of starting a new one.
        assertEquals(run, latestRun());
        // A second resume with nothing missing reports completion without capturing, and the
        // status then counts all 9 frames as done before resuming.
        chat = capture("/kozem guide capture pages resume");
        assertTrue(chat.toString(), chat.contains("[Kozem Guide] The requested visual audit is already complete."));
        JsonObject status = json("logs/kozem-guide-audit/" + run.getName() + "/status.json");
        assertEquals(9, status.get("completedBeforeResume").getAsInt());
        assertEquals("complete", status.get("state").getAsString());
    }

    @Test
    public void targetReplacedAfterLeavingTheWorldFailsInsteadOfWaiting() {
        List<String> messages = mc().field_71439_g.messages;
        WorldClient world = mc().field_71441_e;
        run("/kozem guide capture media");
        // Clearing the world and swapping in a bare screen mid-audit takes the target away from
        // the capture. The audit must still finish within 200 ticks, reporting 6 frames captured
        // and 1 failed instead of waiting.
        mc().field_71441_e = null;
        mc().func_147108_a(new GuiScreen() { });
        for (int tick = 0; tick < 200 && !messages.get(messages.size() - 1).contains("Visual audit complete"); tick++) {
            KozemHost.tick();
        }
        // The world is restored before asserting, so the host keeps its world even when the
        // assertion fails.
        mc().field_71441_e = world;
        assertTrue(messages.get(messages.size() - 1), messages.get(messages.size() - 1)
                .startsWith("[Kozem Guide] Visual audit complete: 6 frames captured, 1 failed."));
    }
}
