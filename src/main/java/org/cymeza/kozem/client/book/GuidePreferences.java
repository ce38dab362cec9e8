/*
 * Holds three guide toggles in static fields. They are read lazily from
 * config/kozem-guide.properties under the directory given by
 * Minecraft.func_71410_x().field_71412_D, and all three are written back after every toggle. Every
 * public method is synchronized and calls load() first, which reads the file only once per
 * process, so later edits to the file are not picked up.
 */
package org.cymeza.kozem.client.book;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import net.minecraft.client.Minecraft;

/** Client-side guide accessibility preferences stored in a properties file. */
public final class GuidePreferences {
    private static boolean loaded;
    private static boolean autoplay = true;
    private static boolean reducedMotion;
    private static boolean slowPlayback;

    private GuidePreferences() {
    }

    public static synchronized boolean autoplay() {
        load();
        // Reduced motion masks autoplay without changing the stored value, e.g. autoplay=true with
        // reducedMotion=true reports false.
        return autoplay && !reducedMotion;
    }

    public static synchronized boolean reducedMotion() {
        load();
        return reducedMotion;
    }

    public static synchronized boolean slowPlayback() {
        load();
        return slowPlayback;
    }

    public static synchronized void toggleAutoplay() {
        load();
        // Flips the stored value, not the effective one, so while reduced motion is on, autoplay()
        // stays false either way.
        autoplay = !autoplay;
        save();
    }

    public static synchronized void toggleReducedMotion() {
        load();
        reducedMotion = !reducedMotion;
        save();
    }

    public static synchronized void toggleSlowPlayback() {
        load();
        slowPlayback = !slowPlayback;
        save();
    }

    private static File file() {
        return new File(Minecraft.func_71410_x().field_71412_D, "config/kozem-guide.properties");
    }

    private static void load() {
        if (loaded) {
            return;
        }
        // Set before reading, so a failed read is not retried and the defaults stay.
        loaded = true;
        Properties values = new Properties();
        File file = file();
        if (file.isFile()) {
            try (FileInputStream input = new FileInputStream(file)) {
                values.load(input);
            } catch (IOException ignored) {
                // An unreadable file leaves the defaults in place.
            }
        }
        // A missing key uses the default shown. parseBoolean treats any text other than "true" in
        // any case as false, so "yes" reads as false.
        autoplay = Boolean.parseBoolean(values.getProperty("autoplay", "true"));
        reducedMotion = Boolean.parseBoolean(values.getProperty("reducedMotion", "false"));
        slowPlayback = Boolean.parseBoolean(values.getProperty("slowPlayback", "false"));
    }

    private static void save() {
        File file = file();
        File parent = file.getParentFile();
        if (parent != null) {
            // The mkdirs result is not checked, and a failed write below leaves only the in-memory
            // value changed.
            parent.mkdirs();
        }
        Properties values = new Properties();
        values.setProperty("autoplay", Boolean.toString(autoplay));
        values.setProperty("reducedMotion", Boolean.toString(reducedMotion));
        values.setProperty("slowPlayback", Boolean.toString(slowPlayback));
        try (FileOutputStream output = new FileOutputStream(file)) {
            values.store(output, "Legend of Kozem guide accessibility preferences");
        } catch (IOException ignored) {
        }
    }
}
