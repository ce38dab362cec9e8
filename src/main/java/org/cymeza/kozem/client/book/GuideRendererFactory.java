package org.cymeza.kozem.client.book;

import net.minecraft.client.gui.GuiScreen;

/** Creates embedded renderers and full screens for a guide argument. */
public interface GuideRendererFactory {
    GuideEmbeddedRenderer createEmbedded(String argument) throws Exception;

    GuiScreen createScreen(GuiScreen parent, String argument) throws Exception;

    /**
     * Accepts every argument unless an implementation overrides this to reject some.
     */
    default boolean supportsArgument(String argument) {
        return true;
    }
}
