/*
 * Exercises the guide book's media features against one KozemHost game started for the whole
 * class. It drives the book with the static BookDriver helpers open, click and keys, then reads
 * results back from screens, the host's JEI show counter, the preferences file, the texture count
 * and OpenGlHelper brightness. The media helper is the shared path: open an article, click its
 * card, keep the screen that appears, press ESCAPE and demand the same book object back. Host
 * state outlives each test, so the @After hook clears the screen, while prefixes registered in the
 * registry test stay registered.
 */
package org.cymeza.kozem.client.book;

import static org.cymeza.kozem.client.book.BookDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import WayofTime.bloodmagic.client.gui.GuiAltarImageGenerator;
import gigaherz.guidebook.guidebook.client.GuiKozemStructurePreview;
import gigaherz.guidebook.guidebook.client.GuideChrome;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.OpenGlHelper;
import net.minecraft.item.ItemStack;
import net.minecraftforge.client.event.RenderLivingEvent;
import net.minecraftforge.common.MinecraftForge;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import standin.host.KozemHost;

public class GuideMediaTest {
    @BeforeClass
    public static void start() throws Exception {
        // Started once per class, so every test here shares one host and whatever earlier tests
        // left in it.
        KozemHost.start(new File("target/test-game"));
    }

    @After
    public void closeScreen() {
        // Passing null after every test keeps a screen opened by one test from becoming the
        // starting point of the next.
        mc().func_147108_a(null);
    }

    /** Opens an article, clicks its media card and returns the screen it opened. */
    private static GuiScreen media(String article) {
        GuiKozemBook book = (GuiKozemBook) open(article);
        // The article must open without a visual audit failure before its card is clicked.
        assertFalse(article, book.hasVisualAuditFailure());
        // The card is located relative to rail(): if rail() returned 200, the click would land at
        // x = 200 + 18 + 300 = 518, y = 438.
        click(rail() + 18 + 300, 438);
        // Read before ESCAPE, because ESCAPE puts the book back in its place.
        GuiScreen shown = mc().field_71462_r;
        keys("ESCAPE");
        // assertSame rather than a type check: the viewer must hand back the very book instance
        // that opened it, with the article name as the failure message.
        assertSame(article, book, mc().field_71462_r);
        return shown;
    }

    @Test
    public void mediaCardsOpenViewersAndRenderersBySelector() {
        GuiScreen viewer = media("overview:introduction");
        assertTrue(viewer instanceof GuiKozemImageViewer);
        // Only the simple class name is checked, so a GuiCompactorGuide from any package passes.
        assertEquals("GuiCompactorGuide", media("machines:compactor").getClass().getSimpleName());
        // The blood_altar card yields tier TWO, which is ordinal 1 under AltarTier's n - 1
        // numbering, and the altar rather than the well variant.
        GuiAltarImageGenerator altar = (GuiAltarImageGenerator) media("machines:blood_altar");
        assertEquals(1, altar.tier().ordinal());
        assertFalse(altar.well());
        // The quarry card must open a structure preview whose scene is exactly quarry.
        assertEquals("quarry", ((GuiKozemStructurePreview) media("machines:quarry")).scene());
        assertTrue(media("creatures:bestiary") instanceof GuiKozemBestiary);
        // A creature article opens the bestiary positioned on that creature, so its caption begins
        // with Zombie.
        assertTrue(((GuiKozemBestiary) media("creatures:zombie")).visualAuditCaption().startsWith("Zombie"));
    }

    @Test
    public void itemPagesAndRecipeCards() {
        open("overview:wyvern_bow");
        // The count is a baseline, and each click below is judged by how far it moves it.
        int shows = KozemHost.jei().showCount();
        // This point on the wyvern_bow page must not reach JEI, so the count stays put.
        click(884, 448);
        assertEquals(shows, KozemHost.jei().showCount());
        // This point must trigger exactly one show, and the value shown must be a diamond
        // ItemStack.
        click(760, 428);
        assertEquals(shows + 1, KozemHost.jei().showCount());
        ItemStack shown = (ItemStack) KozemHost.jei().lastShown().getValue();
        assertEquals("minecraft:diamond", shown.func_77973_b().getRegistryName().toString());
        open("overview:iron_plate");
        // Clicks midway across the span from the rail to x = 940; with rail() at 200 that is 200 +
        // 18 + 370 = 588. The count staying at shows + 1 proves this click shows nothing.
        click(rail() + 18 + (940 - rail()) / 2, 440);
        assertEquals(shows + 1, KozemHost.jei().showCount());
    }

    @Test
    public void bestiaryFromCoverHasAttackStatesAndKeepsPreferences() throws Exception {
        // open(null) gives the starting screen from which HOME then M must leave a
        // GuiKozemBestiary showing.
        open(null);
        keys("HOME", "M");
        GuiKozemBestiary bestiary = (GuiKozemBestiary) mc().field_71462_r;
        List<String> captions = new ArrayList<>();
        // Steps through every frame with RIGHT, recording each caption before moving on. The
        // checks below index up to 5, so fewer than six frames fails with an index error rather
        // than an assertion.
        for (int i = 0; i < bestiary.visualAuditFrameCount(); i++) {
            captions.add(bestiary.visualAuditCaption());
            keys("RIGHT");
        }
        assertTrue(captions.toString(), captions.get(0).contains("Idle") && captions.get(3).contains("Spawn charge")
                && captions.get(4).contains("Ranged skull attack") && captions.get(5).contains("Armored phase"));
        // RBRACKET moves on to the next creature, which must be the wolf.
        keys("RBRACKET");
        assertTrue(bestiary.visualAuditCaption(), bestiary.visualAuditCaption().startsWith("Wolf"));
        // Starting from the stored value keeps the test independent of earlier runs. A flips
        // autoplay and the file must show the flipped value at once; a second A flips it back, and
        // L then flips slowPlayback.
        boolean autoplay = GuidePreferences.autoplay();
        keys("A");
        assertEquals(Boolean.toString(!autoplay), preferences().getProperty("autoplay"));
        keys("A", "L");
        assertEquals(Boolean.toString(autoplay), preferences().getProperty("autoplay"));
        // After L the file must agree with GuidePreferences.slowPlayback(), and the final L
        // restores that setting before ESCAPE returns to the book.
        assertEquals(Boolean.toString(GuidePreferences.slowPlayback()), preferences().getProperty("slowPlayback"));
        keys("L", "ESCAPE");
        assertTrue(mc().field_71462_r instanceof GuiKozemBook);
    }

    private static Properties preferences() throws Exception {
        // Reads the file fresh on each call, so each assertion sees what is on disk; the stream is
        // closed even if load throws.
        Properties values = new Properties();
        try (java.io.FileInputStream in = new java.io.FileInputStream(file("config/kozem-guide.properties"))) {
            values.load(in);
        }
        return values;
    }

    @Test
    public void guideChromeAndEntityLightingAroundPreviews() throws Exception {
        assertTrue(GuideChrome.provider() != null);
        // Texture count before the preview opens; the probe screen must add exactly two textures.
        int before = mc().func_110434_K().getTextures().size();
        GuideRendererRegistry.Resolved scene = GuideRendererRegistry.resolve("structure:kozem_chrome_probe");
        mc().func_147108_a(scene.factory.createScreen(null, scene.argument));
        // One host tick lets the new screen draw. The texture that last() finds for
        // kozem_preview_chrome must then be 720 wide.
        KozemHost.tick();
        assertEquals(before + 2, mc().func_110434_K().getTextures().size());
        assertEquals(720, last("kozem_preview_chrome").getWidth());

        net.minecraft.entity.passive.EntityWolf zombie = new net.minecraft.entity.passive.EntityWolf(mc().field_71441_e);
        // Seeds the brightness at 10 and 20. Between begin() and end(), a Pre render event must
        // raise X to 240 and the matching Post must restore Y to 20. After end(), a Pre event
        // leaves X at its seeded 10, which shows the listener has stopped.
        OpenGlHelper.func_77475_a(OpenGlHelper.field_77476_b, 10F, 20F);
        GuideEntityLighting.begin();
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(zombie));
        assertEquals(240F, OpenGlHelper.lastBrightnessX, 0F);
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Post<>(zombie));
        assertEquals(20F, OpenGlHelper.lastBrightnessY, 0F);
        GuideEntityLighting.end();
        MinecraftForge.EVENT_BUS.post(new RenderLivingEvent.Pre<>(zombie));
        assertEquals(10F, OpenGlHelper.lastBrightnessX, 0F);
    }

    @Test
    public void rendererRegistrySelectorRules() {
        // A selector that is only a prefix resolves with an empty argument; otherwise the argument
        // is what follows the prefix, so entity:minecraft:zombie gives minecraft:zombie.
        assertEquals("", GuideRendererRegistry.resolve("entity:bestiary").argument);
        assertEquals("minecraft:zombie", GuideRendererRegistry.resolve("entity:minecraft:zombie").argument);
        assertEquals("6", GuideRendererRegistry.resolve("bloodwell:6").argument);
        // Each of these, including null and an empty entity argument, must resolve to null rather
        // than throw. bloodaltar:0 and bloodaltar:7 fall either side of the tiers 1 to 6 that
        // AltarTier's six constants give.
        for (String s : new String[] {"bloodaltar:0", "bloodaltar:7", "bloodaltar:two", "entity:minecraft:pig", "entity:",
                "structure:Big Tower", "thermalgui:unknown", null}) {
            assertNull(s, GuideRendererRegistry.resolve(s));
        }
        assertTrue(GuideRendererRegistry.registeredSelectors().contains("bloodaltar:*"));
        // Both prefixes match kozemtest:ab. Resolution must pick the accepting factory and strip
        // the prefix it matched, so kozemtest:a leaves b.
        GuideRendererFactory rejecting = factory(false), accepting = factory(true);
        GuideRendererRegistry.registerPrefix("kozemtest:", rejecting);
        GuideRendererRegistry.registerPrefix("kozemtest:a", accepting);
        GuideRendererRegistry.Resolved resolved = GuideRendererRegistry.resolve("kozemtest:ab");
        assertSame(accepting, resolved.factory);
        assertEquals("b", resolved.argument);
        try {
            // A blank selector must be rejected with IllegalArgumentException.
            GuideRendererRegistry.register("  ", accepting);
            fail("blank selector accepted");
        } catch (IllegalArgumentException expected) {
        }
        try {
            // Registering an existing prefix again throws IllegalStateException, and the check
            // below shows the failed attempt left the first factory in place.
            GuideRendererRegistry.registerPrefix("kozemtest:a", rejecting);
            fail("duplicate prefix accepted");
        } catch (IllegalStateException expected) {
        }
        assertSame(accepting, GuideRendererRegistry.resolve("kozemtest:ab").factory);
    }

    /**
     * Factories that create nothing; only supportsArgument's fixed answer differs, which is all
     * the prefix test needs.
     */
    private static GuideRendererFactory factory(final boolean accepts) {
        return new GuideRendererFactory() {
            @Override public GuideEmbeddedRenderer createEmbedded(String argument) { return null; }
            @Override public GuiScreen createScreen(GuiScreen parent, String argument) { return null; }
            @Override public boolean supportsArgument(String argument) { return accepts; }
        };
    }
}
