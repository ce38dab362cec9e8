/*
 * Immutable line of book content holding its text, its style, and a link target that the
 * two-argument constructor sets to -1.
 */
package org.cymeza.kozem.client.book;

final class BookLine {

    enum Style {
        BODY,
        SPACER,
        SUBHEADING,
        OBJECTIVE,
        LINK
    }

    final String text;
    final Style style;

    /** Link target, or -1 for lines without one. */
    final int target;

    BookLine(String text, Style style) {
        this(text, style, -1);
    }

    BookLine(String text, Style style, int target) {
        this.text = text;
        this.style = style;
        this.target = target;
    }
}
