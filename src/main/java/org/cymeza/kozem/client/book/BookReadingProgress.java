/*
 * Keeps in-memory sets of read and bookmarked article keys, loaded from and saved to
 * config/kozem-book-progress.json under the game directory as pretty-printed JSON through Gson. A
 * missing or unreadable file yields empty progress and only logs a warning. Each change sets
 * dirty, and save writes only when dirty is set, clearing it only after a successful write, so a
 * failed save is tried again on the next call.
 */
package org.cymeza.kozem.client.book;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

final class BookReadingProgress {

    private static final Logger LOG = LogManager.getLogger("kozem-guide");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private final Set<String> read = new HashSet<String>();
    private final Set<String> bookmarks = new HashSet<String>();
    /**
     * Set only when a set actually changes or a bookmark toggles; cleared only by a successful
     * save.
     */
    private boolean dirty;

    static BookReadingProgress load() {
        BookReadingProgress progress = new BookReadingProgress();
        File file = file();
        if (!file.isFile()) {
            return progress;
        }
        try (FileReader reader = new FileReader(file)) {
            Data data = GSON.fromJson(reader, Data.class);
            // Gson yields null for an empty file, and a field missing from the JSON stays null, so
            // both are checked.
            if (data != null && data.read != null) {
                progress.read.addAll(data.read);
            }
            if (data != null && data.bookmarks != null) {
                progress.bookmarks.addAll(data.bookmarks);
            }
        } catch (IOException | RuntimeException error) {
            LOG.warn("Could not read Kozem guide progress from {}", file, error);
        }
        return progress;
    }

    boolean contains(String articleKey) {
        return read.contains(articleKey);
    }

    boolean markRead(String articleKey) {
        // Null, empty or already-read keys return false and leave dirty unchanged.
        if (articleKey == null || articleKey.isEmpty() || !read.add(articleKey)) {
            return false;
        }
        dirty = true;
        return true;
    }

    int count() {
        return read.size();
    }

    boolean isBookmarked(String articleKey) {
        return bookmarks.contains(articleKey);
    }

    /** Toggles membership and returns the new state. */
    boolean toggleBookmark(String articleKey) {
        // Null or empty keys return false without changing the set or dirty.
        if (articleKey == null || articleKey.isEmpty()) {
            return false;
        }
        boolean now;
        if (bookmarks.remove(articleKey)) {
            now = false;
        } else {
            bookmarks.add(articleKey);
            now = true;
        }
        // Every valid toggle marks the progress dirty, even when a second toggle restores the
        // earlier state.
        dirty = true;
        return now;
    }

    int bookmarkCount() {
        return bookmarks.size();
    }

    void save() {
        if (!dirty) {
            return;
        }
        File file = file();
        File directory = file.getParentFile();
        // If the directory cannot be made, dirty stays set, so the next save tries again.
        if (directory != null && !directory.isDirectory() && !directory.mkdirs()) {
            LOG.warn("Could not create Kozem guide progress directory {}", directory);
            return;
        }
        Data data = new Data();
        // The sets are copied into a Data object so the written JSON also carries the schema
        // field.
        data.read.addAll(read);
        data.bookmarks.addAll(bookmarks);
        try (FileWriter writer = new FileWriter(file)) {
            GSON.toJson(data, writer);
        } catch (IOException error) {
            LOG.warn("Could not save Kozem guide progress to {}", file, error);
            return;
        }
        dirty = false;
    }

    private static File file() {
        File root = Minecraft.func_71410_x().field_71412_D;
        return new File(new File(root, "config"), "kozem-book-progress.json");
    }

    private static final class Data {
        /**
         * Written on every save; load does not check it.
         */
        int schema = 2;
        Set<String> read = new HashSet<String>();
        Set<String> bookmarks = new HashSet<String>();
    }
}
