/*
 * Turns texture source strings into resource locations, adding a "textures/" prefix and ".png"
 * suffix where missing. Sources containing "/animated/" end in comma-separated frame names, each
 * optionally followed by "_" and a delay in milliseconds. frame picks the current frame from
 * wall-clock time, and firstFrame always takes the first one.
 */
package org.cymeza.kozem.client.book;

import net.minecraft.util.ResourceLocation;

final class BookMediaResources {

    private BookMediaResources() {
    }

    /**
     * For example, "kozem:gui/page" becomes kozem:textures/gui/page.png, while a path that already
     * has both parts stays as it is.
     */
    static ResourceLocation texture(String source) {
        ResourceLocation raw = new ResourceLocation(source);
        String path = raw.func_110623_a();
        if (!path.startsWith("textures/")) {
            path = "textures/" + path;
        }
        if (!path.endsWith(".png")) {
            path = path + ".png";
        }
        return new ResourceLocation(raw.func_110624_b(), path);
    }

    static ResourceLocation frame(String source) {
        if (!source.contains("/animated/")) {
            return texture(source);
        }
        int slash = source.lastIndexOf('/');
        String[] frames = source.substring(slash + 1).split(",");
        int total = 0;
        for (String frame : frames) {
            total += delay(frame);
        }
        // For frames "a_200,b" the total is 300; a time remainder of 250 gives 50 after a, then
        // -50 after b, so b is chosen, and 150 gives -50 after a, so a is chosen.
        int remaining = total == 0 ? 0 : (int) (System.currentTimeMillis() % total);
        String current = frames.length == 0 ? "1" : frames[0];
        for (String frame : frames) {
            remaining -= delay(frame);
            current = frame;
            if (remaining < 0) {
                break;
            }
        }
        int separator = current.indexOf('_');
        // The delay suffix is removed to get the file name, which replaces the frame list in the
        // path.
        String name = separator < 0 ? current : current.substring(0, separator);
        return texture(source.substring(0, slash + 1) + name);
    }

    static ResourceLocation firstFrame(String source) {
        if (!source.contains("/animated/")) {
            return texture(source);
        }
        int slash = source.lastIndexOf('/');
        String first = source.substring(slash + 1).split(",")[0];
        int separator = first.indexOf('_');
        String name = separator < 0 ? first : first.substring(0, separator);
        return texture(source.substring(0, slash + 1) + name);
    }

    /**
     * A missing or unparsable delay counts as 100 ms, and parsed delays are raised to at least 20
     * ms.
     */
    private static int delay(String frame) {
        int separator = frame.indexOf('_');
        if (separator < 0) {
            return 100;
        }
        try {
            return Math.max(20, Integer.parseInt(frame.substring(separator + 1)));
        } catch (NumberFormatException ignored) {
            return 100;
        }
    }
}
