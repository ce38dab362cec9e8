/*
 * Drives the guide book screen through BookDriver. It opens articles by command, presses keys,
 * clicks at panel coordinates, then reads back the progress JSON and pixels of the book's last
 * drawn textures. Tests cover page turning and help, links and scrolling, the sidebar tree and
 * rail width, search, bookmarks and reading progress, and recovery from a corrupt progress file.
 * open deletes the progress file first, so each test starts unread unless it writes the file
 * itself. The After hook closes the screen so no book stays open into the next test.
 */
package org.cymeza.kozem.client.book;

import static org.cymeza.kozem.client.book.BookDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import com.google.gson.JsonObject;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.host.KozemHost;

public class GuideBookTest {
    @BeforeClass
    public static void start() throws Exception {
        KozemHost.start(new File("target/test-game"));
    }

    @After
    public void closeScreen() {
        // Clearing the screen with null closes the book between tests.
        mc().func_147108_a(null);
    }

    /** Red fill of the article footer's reading bar, in image pixels. */
    private static int pageBar() {
        // Counts pixels near the bar's red on image row 968 of the last page texture; the count
        // grows as the reader scrolls down.
        return count(last("kozem_book_page"), 968, c -> near(c, 173, 23, 33));
    }

    @Test
    public void pagesTurnHistoryHelpAndCoverResume() throws Exception {
        open("overview:introduction");
        // The rail width is read after opening because the click points below are placed relative
        // to it.
        int r = rail();
        keys("RIGHT");
        click(r * 3 / 4, 580);
        keys("BACK");
        click(r / 4, 545);
        click(r * 3 / 4, 545);
        keys("F1");
        DynamicTexture help = last("kozem_book_help");
        int overrun = 0;
        // Scans help texture rows 180 to 1059 from x 410 rightward; any pixel near the key label
        // colour there counts as a label overrunning into the descriptions.
        for (int y = 180; y < 1060; y++) {
            for (int x = 410; x < help.getWidth(); x++) if (near(help.getData()[y * help.getWidth() + x], 145, 18, 28)) overrun++;
        }
        assertEquals("key label pixels right of the descriptions' start", 0, overrun);
        keys("RIGHT", "F1", "HOME");
        // Clicks the middle of the content area, which spans from r + 18 to 940 in panel
        // coordinates.
        click(r + 18 + (940 - r) / 2, 465);
        JsonObject saved = close();
        assertEquals("[overview:advancement_first_steps, overview:introduction, overview:wyvern_bow]", keys(saved, "read"));
        // Even with the progress file deleted, the reopened book lands on advancement_first_steps,
        // as the bookmark probe shows.
        open(null);
        assertEquals("[overview:advancement_first_steps]", probe());
    }

    @Test
    public void linksAndScrolling() throws Exception {
        open("overview:iron_plate");
        int r = rail();
        // The link is clicked at x r + 138 on the fifth 30-pixel row below y 122, half a row down.
        click(r + 18 + 120, 122 + 4 * 30 + 15);
        assertEquals("[machines:compactor]", probe());
        open("overview:introduction");
        int top = pageBar();
        run("wheel -120");
        int wheeled = pageBar();
        keys("END");
        int end = pageBar();
        keys("UP");
        // Wheel and END must each push the bar further, and UP must pull it back below the END
        // value.
        assertTrue(top + " " + wheeled + " " + end, top < wheeled && wheeled < end && pageBar() < end);
    }

    @Test
    public void sidebarTreeCollapseAndRailResize() throws Exception {
        open("overview:introduction");
        int r = rail();
        click(r * 3 / 4, 173);
        // Sidebar rows are clicked at y 213 plus multiples of 32.
        click(100, 213 + 32);
        click(100, 213 + 4 * 32);
        click(100, 213 + 5 * 32);
        assertEquals("[machines:quarry]", probe());
        GuiScreen book = open(null);
        // Drags the rail edge 60 panel units right and back; the width must follow within 3 each
        // way.
        int[] from = screen(r, 300), to = screen(r + 60, 300);
        book.hostMouseClicked(from[0], from[1], 0);
        mc().drag(to[0], to[1], 0, 200);
        book.hostMouseReleased(to[0], to[1], 0);
        // A tick lets the book redraw so rail reads the new sidebar texture width.
        KozemHost.tick();
        int wider = rail();
        book.hostMouseClicked(to[0], to[1], 0);
        mc().drag(from[0], from[1], 0, 200);
        book.hostMouseReleased(from[0], from[1], 0);
        KozemHost.tick();
        assertTrue(r + " " + wider + " " + rail(), Math.abs(wider - r - 60) <= 3 && Math.abs(rail() - r) <= 3);
    }

    private static int highlights() {
        DynamicTexture page = last("kozem_book_page");
        int n = 0;
        // Highlights are pixels near amber with alpha between 101 and 124, so only the translucent
        // overlay is counted.
        for (int y = 0; y < page.getHeight(); y++)
            n += count(page, y, c -> near(c, 255, 203, 80) && (c >>> 24) > 100 && (c >>> 24) < 125);
        return n;
    }

    @Test
    public void searchTypingSelectionEnterClearingAndHighlights() throws Exception {
        open("overview:iron_plate");
        assertEquals(0, highlights());
        keys("TAB");
        type("plate");
        assertTrue(highlights() > 0);
        keys("DOWN", "RETURN");
        assertEquals("[machines:compactor]", probe());
        open("overview:introduction");
        keys("TAB");
        type("plate");
        click(rail() - 30, 130);
        type("quarryx");
        // BACK deletes the trailing x, so the query RETURN opens is "quarry".
        keys("BACK", "RETURN");
        assertEquals("[machines:quarry]", probe());
    }

    @Test
    public void searchRanksTitleThenChapterThenBodyThenAllTerms() throws Exception {
        // The first word of each case is typed; each later word is a key that moves the selection
        // before RETURN.
        String[][] cases = {{"plate", "[overview:iron_plate]"}, {"machines DOWN DOWN DOWN", "[overview:introduction]"},
                {"machines DOWN UP UP", "[machines:blood_altar]"}, {"machines DOWN", "[machines:compactor]"}};
        for (String[] c : cases) {
            open("creatures:zombie");
            keys("TAB");
            String[] words = c[0].split(" ");
            type(words[0]);
            for (int i = 1; i < words.length; i++) keys(words[i]);
            keys("RETURN");
            assertEquals(c[0], c[1], probe());
        }
        open("creatures:zombie");
        keys("TAB");
        GuiScreen.func_146275_d("lapis BOW");
        // Control is held only around V and released in finally, so later key presses are not read
        // with Control down.
        net.minecraft.client.Minecraft.setKeyDown(org.lwjgl.input.Keyboard.KEY_LCONTROL, true);
        try {
            keys("V");
        } finally {
            net.minecraft.client.Minecraft.setKeyDown(org.lwjgl.input.Keyboard.KEY_LCONTROL, false);
        }
        keys("RETURN");
        assertEquals("[overview:wyvern_bow]", probe());
    }

    @Test
    public void bookmarksProgressNextUnreadAndCoverCounts() throws Exception {
        open("overview:introduction");
        keys("N", "N", "B");
        JsonObject saved = close();
        assertEquals("[overview:advancement_first_steps, overview:introduction, overview:wyvern_bow]", keys(saved, "read"));
        assertEquals("[overview:wyvern_bow]", keys(saved, "bookmarks"));
        run("/kozem guide open");
        keys("HOME");
        int filled = count(last("kozem_book_cover"), 812, c -> near(c, 227, 48, 58));
        // The cover bar must show 3 of 9 articles read: 2 * 360 * 3 / 9 = 240 pixels, within 6.
        assertTrue("cover bar " + filled, Math.abs(filled - 2 * 360 * 3 / 9) <= 6);
        // Clicking the cover at y 511 opens one more article, raising the read count to 4.
        click(rail() + 18 + (940 - rail()) / 2, 511);
        assertEquals(4, close().getAsJsonArray("read").size());
        run("/kozem guide open");
        int[] overRail = screen(100, 300);
        // Wheeling over the rail at panel x 100 scrolls the tree before the two row clicks.
        mc().wheel(overRail[0], overRail[1], 120);
        click(100, 213);
        click(100, 213 + 32);
        // B toggles, and the article reached is already bookmarked, so the probe leaves no
        // bookmarks.
        assertEquals("[]", probe());
        assertEquals("[overview:advancement_first_steps, overview:introduction, overview:iron_plate, overview:wyvern_bow]",
                keys(json("config/kozem-book-progress.json"), "read"));
    }

    @Test
    public void progressFileSurvivesCorruptionAndNextUnreadWraps() throws Exception {
        File progress = file("config/kozem-book-progress.json");
        // Unparseable JSON must not stop the book from opening; its next save starts a fresh file
        // with schema 2.
        Files.write(progress.toPath(), "{not json".getBytes("UTF-8"));
        run("/kozem guide open creatures:zombie");
        // Pressing B twice adds and then removes the bookmark.
        keys("B", "B");
        JsonObject saved = close();
        assertEquals(2, saved.get("schema").getAsInt());
        assertEquals("[creatures:zombie]", keys(saved, "read"));
        assertEquals("[]", keys(saved, "bookmarks"));
        // Eight of the nine articles are marked read, in a file with no schema field.
        Files.write(progress.toPath(), ("{\"read\":[\"overview:introduction\",\"overview:advancement_first_steps\","
                + "\"overview:iron_plate\",\"machines:compactor\",\"machines:blood_altar\",\"machines:quarry\","
                + "\"creatures:bestiary\",\"creatures:zombie\"]}").getBytes("UTF-8"));
        run("/kozem guide open creatures:zombie");
        // N opens the one unread article, bringing the read list to nine.
        keys("N");
        assertEquals(9, close().getAsJsonArray("read").size());
        run("/kozem guide open creatures:zombie");
        // With every article read, N wraps round to the introduction.
        keys("N");
        assertEquals("[overview:introduction]", probe());
    }
}
