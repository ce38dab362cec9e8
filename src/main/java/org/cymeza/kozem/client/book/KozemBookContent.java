/*
 * Holds the guide's content as plain fields that Gson fills from the kozem:book/content.json
 * resource, with nested classes for chapters, sections, item references, media and links.
 */
package org.cymeza.kozem.client.book;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.util.ResourceLocation;

final class KozemBookContent {
    int schema;
    String title;
    /**
     * Gson builds these classes through their no-argument constructors, so a list absent from the
     * JSON stays an empty list rather than null.
     */
    List<Chapter> chapters = new ArrayList<Chapter>();

    static final class Chapter { String id, title; List<Section> sections = new ArrayList<Section>(); }
    static final class Section {
        String id, title, category; List<String> paragraphs = new ArrayList<String>();
        StackRef item, recipe; Media media; List<Link> links = new ArrayList<Link>();
    }
    static final class StackRef { String item, meta, scale; }
    static final class Media { String src, interactive, tw, th, scale; }
    static final class Link { String target, text; }

    static KozemBookContent load() {
        ResourceLocation loc = new ResourceLocation("kozem", "book/content.json");
        try (InputStreamReader r = new InputStreamReader(
                Minecraft.func_71410_x().func_110442_L().func_110536_a(loc).func_110527_b(),
                StandardCharsets.UTF_8)) {
            KozemBookContent content = new Gson().fromJson(r, KozemBookContent.class);
            // Only schema 1 is accepted, and an empty resource makes Gson return null. This
            // exception is itself caught below and wrapped, so callers see the outer message with
            // this one as the cause.
            if (content == null || content.schema != 1) throw new IllegalStateException("Unsupported native book schema");
            return content;
        } catch (Exception error) {
            throw new IllegalStateException("Unable to load Kozem native book", error);
        }
    }
}
