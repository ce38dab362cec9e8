/*
 * Draws a guide element into a given rectangle; closing does nothing unless overridden.
 */
package org.cymeza.kozem.client.book;

public interface GuideEmbeddedRenderer extends AutoCloseable {
    void render(int x, int y, int width, int height) throws Exception;

    @Override
    default void close() throws Exception {
    }
}
