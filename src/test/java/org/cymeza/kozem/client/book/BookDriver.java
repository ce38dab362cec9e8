package org.cymeza.kozem.client.book;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.IntPredicate;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.ITextureObject;
import net.minecraft.util.ResourceLocation;
import standin.host.KozemHost;

/** Test-side driver: host input in panel coordinates and reads of what the book writes or draws. */
final class BookDriver {
    private BookDriver() { }

    static Minecraft mc() { return Minecraft.func_71410_x(); }

    static File file(String path) { return new File(mc().field_71412_D, path); }

    static void run(String line) {
        try {
            KozemHost.handle(line);
        } catch (Exception e) {
            throw new RuntimeException(line, e);
        }
        KozemHost.tick();
    }

    /** Opens the book with fresh reading progress. */
    static GuiScreen open(String article) {
        file("config/kozem-book-progress.json").delete();
        run("/kozem guide open" + (article == null ? "" : " " + article));
        return mc().field_71462_r;
    }

    static void keys(String... keys) { for (String key : keys) run("key " + key); }

    static void type(String text) { for (char c : text.toCharArray()) run("key " + Character.toUpperCase(c) + " " + c); }

    /** Clicks a point given in the book's 1000x620 panel coordinates. */
    static void click(int px, int py) {
        int[] p = screen(px, py);
        run("click " + p[0] + " " + p[1]);
    }

    static int[] screen(int px, int py) {
        GuiScreen s = mc().field_71462_r;
        float u = Math.min(1f, Math.min((s.field_146294_l - 18) / 1000f, (s.field_146295_m - 18) / 620f));
        return new int[] {Math.round(Math.round((s.field_146294_l - 1000 * u) / 2f) + px * u),
                Math.round(Math.round((s.field_146295_m - 620 * u) / 2f) + py * u)};
    }

    /** The rail width, read off the width of the sidebar texture last drawn. */
    static int rail() { return last("kozem_book_tree").getWidth() / 2 + 16; }

    /** Closes the screen (the book saves its progress) and returns the progress file. */
    static JsonObject close() throws Exception {
        run("key ESCAPE");
        return json("config/kozem-book-progress.json");
    }

    /** Bookmarks the current article, closes the book and returns the bookmarked keys. */
    static String probe() throws Exception {
        keys("B");
        return keys(close(), "bookmarks");
    }

    static String keys(JsonObject o, String name) {
        TreeSet<String> set = new TreeSet<>();
        for (JsonElement e : o.getAsJsonArray(name)) set.add(e.getAsString());
        return set.toString();
    }

    static JsonObject json(String path) throws Exception {
        return new JsonParser().parse(new String(Files.readAllBytes(file(path).toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject();
    }

    /** The texture registered last under a dynamic name such as "kozem_book_page". */
    static DynamicTexture last(String name) {
        DynamicTexture found = null;
        for (Map.Entry<ResourceLocation, ITextureObject> e : mc().func_110434_K().getTextures().entrySet())
            if (e.getKey().func_110623_a().startsWith("dynamic/" + name + "_")) found = (DynamicTexture) e.getValue();
        return found;
    }

    static int count(DynamicTexture t, int row, IntPredicate argb) {
        int n = 0;
        for (int x = 0; x < t.getWidth(); x++) if (argb.test(t.getData()[row * t.getWidth() + x])) n++;
        return n;
    }

    static boolean near(int argb, int r, int g, int b) {
        return Math.abs((argb >> 16 & 255) - r) < 8 && Math.abs((argb >> 8 & 255) - g) < 8 && Math.abs((argb & 255) - b) < 8;
    }
}
