// Stand-in for the Guidebook mod's GuideChrome hook, written from Kozem's callers. Keeps the installed provider.
package gigaherz.guidebook.guidebook.client;

public final class GuideChrome {
    private static Provider provider;

    private GuideChrome() { }

    public interface Provider {
        void draw(String category, String article, String background, int width, int height);

        void drawContextPanel(String article, int width, int height);
    }

    public static void install(Provider value) { provider = value; }

    /** The installed provider, or null (stand-in host and the Guidebook screens). */
    public static Provider provider() { return provider; }

    /** Draws the screen chrome with the installed provider, if any. */
    public static void draw(String category, String article, String background, int width, int height) {
        if (provider != null) {
            provider.draw(category, article, background, width, height);
        }
    }

    /** Draws the context panel with the installed provider, if any. */
    public static void drawContextPanel(String article, int width, int height) {
        if (provider != null) {
            provider.drawContextPanel(article, width, height);
        }
    }
}
