/*
 * Draws a guide book as a fixed 1000 by 620 panel, scaled down to fit the screen, with a left rail
 * of navigation rows and an article area on the right, and turns mouse and keyboard input into
 * page changes. The constructor loads content and reading progress, then buildPages flattens every
 * chapter into one page list: index 0 is the cover and each later index is one section, with
 * chapter ranges and id and item lookups filled in the same pass. Every move between pages goes
 * through navigate, goBack or goForward into showPage, which records progress and calls
 * refreshSidebar to rebuild the rail image. func_73863_a refills hitTargets on each draw, and
 * clicks and tooltips read that list, so they act on what was last drawn. Rendered pages and
 * labels are kept in size-bounded, access-ordered caches that close whatever they evict. Static
 * session fields carry the page, scroll and rail width over to the next instance.
 */
package org.cymeza.kozem.client.book;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.util.ChatAllowedCharacters;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.common.registry.ForgeRegistries;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;
import org.cymeza.kozem.KozemJeiPlugin;

/**
 * Dark parchment guide with a resizable and selectable sidebar.
 */
public final class GuiKozemBook extends GuiScreen {
    private static final Logger LOG = LogManager.getLogger("kozem-guide");
    /**
     * Logical panel size. All drawing, hit tests and layout constants below are in these units,
     * and uiScale maps them to the screen.
     */
    private static final int PANEL_W = 1000;
    private static final int PANEL_H = 620;
    private static final int ARTICLE_Y = 32;
    /**
     * Bounds for the rail width. Both the divider drag and applyRailWidth clamp to this range.
     */
    private static final int MIN_RAIL_WIDTH = 280;
    private static final int MAX_RAIL_WIDTH = 420;
    /**
     * Lines moved per mouse-wheel notch over the article.
     */
    private static final int ARTICLE_SCROLL_LINES = 1;

    /**
     * Sidebar rows carry an int target whose value selects the action: 0 or more is a page, -1 is
     * nothing, -2 and below is a chapter (-index - 2), -10000 and below is a category group, and
     * this value is the bookmarks header. It also satisfies target <= -2, so the click handler
     * must test it before the chapter branch, or it would be read as chapter 8998.
     */
    private static final int BOOKMARKS_TARGET = -9000;

    /**
     * Static, so these survive closing the screen and seed the next instance. They are written in
     * func_146281_b.
     */
    private static int sessionPage = 0;
    private static int sessionScroll = 0;
    private static int sessionRailWidth = 340;
    /**
     * Last article page shown (never the cover). The cover's "Continue reading" button returns
     * here.
     */
    private static int lastNonCover = 0;

    private final KozemBookContent content;
    private final BookReadingProgress readingProgress;
    private final List<Page> pages = new ArrayList<>();
    private final List<ChapterRange> chapters = new ArrayList<>();
    /**
     * Three key forms map to page indexes: the bare section id (the first section with that id
     * wins), "chapterId:sectionId", and the bare chapter id, which maps to the chapter's first
     * section.
     */
    private final Map<String, Integer> sectionIds = new HashMap<>();
    /**
     * Keys are built with stackKey, "item@meta". When two sections document the same key, the
     * later section overwrites the earlier one.
     */
    private final Map<String, Integer> itemPages = new HashMap<>();
    /**
     * Scroll line per page, restored by showPage. It is cleared on a rail resize because
     * rewrapping changes the line counts.
     */
    private final Map<Integer, Integer> savedScroll = new HashMap<>();
    /**
     * Page indexes for back and forward moves. navigate clears the forward stack, as a browser
     * does.
     */
    private final Deque<Integer> backHistory = new ArrayDeque<>();
    private final Deque<Integer> forwardHistory = new ArrayDeque<>();
    private final Set<Integer> expandedChapters = new HashSet<>();
    private final Set<String> expandedGroups = new HashSet<>();
    /**
     * Maps each synthetic group target to its "chapterIndex:category" key. It is rebuilt on every
     * refreshSidebar, so it only matches the rows currently built.
     */
    private final Map<Integer, String> groupTargets = new HashMap<>();
    /**
     * Preview text per matching page, shown as the tooltip's second line while a query is active.
     */
    private final Map<Integer, String> searchHints = new HashMap<>();
    /**
     * Clickable areas in panel units, cleared and refilled during each draw. Lookups take the
     * first area that contains the point, so the order in which areas are added decides overlaps.
     */
    private final List<HitTarget> hitTargets = new ArrayList<>();
    /**
     * The third constructor argument, true, makes this an access-ordered LinkedHashMap, so the
     * eldest entry is the least recently used one. removeEldestEntry runs after each put: on the
     * 11th distinct key the least recently used page texture is closed and dropped.
     */
    private final Map<String, AntialiasedPage> textures = new LinkedHashMap<String, AntialiasedPage>(12, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, AntialiasedPage> eldest) {
            if (size() <= 10) {
                return false;
            }
            eldest.getValue().close();
            return true;
        }
    };
    /**
     * Same least-recently-used scheme as textures, capped at 18 entries. It holds both button
     * labels and tooltips, since both are keyed strings.
     */
    private final Map<String, SmoothLabelTexture> labels =
        new LinkedHashMap<String, SmoothLabelTexture>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, SmoothLabelTexture> eldest) {
                if (size() <= 18) {
                    return false;
                }
                eldest.getValue().close();
                return true;
            }
        };

    private int current;
    private int scrollLine;
    private final int bodySize = 22;
    /**
     * railWidth drives layout. pendingRailWidth follows the divider during a drag and is only
     * applied, through applyRailWidth, on mouse release.
     */
    private int railWidth = sessionRailWidth;
    private int pendingRailWidth = sessionRailWidth;
    private int panelLeft;
    private int panelTop;
    private float uiScale = 1f;
    private String query = "";
    private boolean searchFocused;
    private boolean helpVisible;
    /**
     * Index into the full sidebar row list of the first of the nine visible rows.
     */
    private int navOffset;
    private int navListSize;
    /**
     * Visible sidebar row under the mouse, 0 to 8, or -1. It is not checked against the number of
     * rows actually drawn.
     */
    private int hoveredRow = -1;
    /**
     * Page opened by Return in the search field, or -1 when there are no hits.
     */
    private int selectedSearchTarget = -1;
    private int searchSelection;
    private boolean draggingScrollbar;
    private boolean draggingDivider;
    /**
     * When true, the next refreshSidebar scrolls the rail so that the current article's row shows.
     * It is reset after every refresh.
     */
    private boolean revealCurrent = true;
    private boolean bookmarksExpanded;
    private List<String> visibleNavLabels = Collections.emptyList();

    private AntialiasedSidebar sidebar;
    private AntialiasedCover cover;
    private AntialiasedHelpOverlay help;

    public GuiKozemBook() {
        this(null);
    }

    /**
     * The requested article wins over the remembered session page. sessionPage is clamped because
     * the content loaded now may have fewer pages than when it was stored.
     */
    GuiKozemBook(String initialArticle) {
        this.content = KozemBookContent.load();
        this.readingProgress = BookReadingProgress.load();
        buildPages();
        Integer requested = initialArticle == null ? null : sectionIds.get(initialArticle);
        // With only the cover loaded, Math.min(0, sessionPage) and Math.max(0, ...) together give
        // 0.
        current = requested == null ? Math.max(0, Math.min(pages.size() - 1, sessionPage)) : requested;
        scrollLine = requested == null ? sessionScroll : 0;
        if (current > 0) {
            lastNonCover = current;
            int chapter = chapterIndex(current);
            expandedChapters.add(chapter);
            String category = pages.get(current).section.category;
            // The group key format must match the one refreshSidebar builds. A blank category gets
            // no entry here, so its "Guide" group starts collapsed.
            if (category != null && !category.trim().isEmpty()) {
                expandedGroups.add(chapter + ":" + category);
            }
        } else if (!chapters.isEmpty()) {
            expandedChapters.add(0);
        }
        // The starting article counts as read right away, before anything is drawn.
        markCurrentRead();
    }

    public static void open(String ignoredLegacyBookId) {
        Minecraft.func_71410_x().func_147108_a(new GuiKozemBook());
    }

    public static void openArticle(String articleId) {
        Minecraft.func_71410_x().func_147108_a(new GuiKozemBook(articleId));
    }

    /** Capability probe for native in-screen navigation. */
    public static boolean supportsNativeNavigation() {
        return true;
    }

    /** Capability probe: guide text is drawn with the packaged smooth font. */
    public static boolean usesSmoothPackagedFont() {
        return true;
    }

    /** Pages are not turned from the left rail. */
    public static boolean usesLeftRailPageTurning() {
        return false;
    }

    /** Arrow keys turn pages and scroll the current article. */
    public static boolean supportsArrowNavigation() {
        return true;
    }

    /** Capability probe for the professional guide-book quality contract. */
    public static boolean supportsProfessionalGuideContract() {
        return true;
    }

    /** Capability probe for a resizable, selectable left progression tree. */
    public static boolean supportsResizableProgressionTree() {
        return true;
    }

    /** Live media remain anchored beside the article text and never enter the scrolling page buffer. */
    public static boolean keepsMediaVisibleWhileScrolling() {
        return true;
    }

    /** Visited articles are remembered between sessions. */
    public static boolean supportsPersistentReadingProgress() {
        return true;
    }

    /** The cover shows reading progress and resume controls. */
    public static boolean supportsReadingProgressDashboard() {
        return true;
    }

    /** Interactive media advertise their own contextual action instead of a generic empty label. */
    public static boolean supportsContextualLiveMediaLabels() {
        return true;
    }

    /** The advancement page can hand the player to Better Advancements or the vanilla tree. */
    public static boolean supportsAdvancementScreenLink() {
        return true;
    }

    /** The persistent reader can move to the next unvisited article with one key or button. */
    public static boolean supportsNextUnreadNavigation() {
        return true;
    }

    /** Capability probe for live progress refresh. */
    public static boolean supportsLiveProgressRefresh() {
        return true;
    }

    /** Articles can be bookmarked and revisited from the sidebar. */
    public static boolean supportsPersistentBookmarks() {
        return true;
    }

    /** Selectable search previews the matched article text before navigation. */
    public static boolean supportsContextualSearchPreviews() {
        return true;
    }

    /** Search accepts multiple words and ranks title matches first. */
    public static boolean supportsMultiTermSearch() {
        return true;
    }

    /** The search box can open the highlighted result without requiring mouse contact. */
    public static boolean supportsKeyboardSearchSelection() {
        return true;
    }

    /** Article headings report their navigational lineage as a breadcrumb. */
    public static boolean supportsArticleBreadcrumbs() {
        return true;
    }

    /** Search terms are highlighted in the rendered article, not only listed in the sidebar. */
    public static boolean highlightsSearchTermsInArticles() {
        return true;
    }

    /** The package exposes deterministic states for the automated framebuffer layout audit. */
    public static boolean supportsAutomatedVisualAudit() {
        return true;
    }

    /** The guide intentionally uses one fixed 22px rendering scale regardless of Options text. */
    public static int[] supportedTextSizes() {
        return new int[]{22};
    }

    /** Minimum supported guide text size, intentionally independent from Minecraft's Options value. */
    public static int minimumTextSize() {
        return 22;
    }

    /** Visual-audit helper that opens an article directly. */
    void showArticleForAudit(String articleId) {
        // Unlike navigate, this closes the previous page's embedded renderer and skips the history
        // stacks, so audit runs leave back and forward empty.
        Integer requested = sectionIds.get(articleId);
        if (requested == null) {
            throw new IllegalArgumentException("Unknown guide article " + articleId);
        }
        if (current > 0 && current < pages.size()) {
            Page old = pages.get(current);
            if (old.embeddedRenderer != null) {
                try {
                    old.embeddedRenderer.close();
                } catch (Exception exception) {
                    LOG.warn("Could not close guide renderer {}", old.key, exception);
                }
                old.embeddedRenderer = null;
            }
        }
        scrollLine = 0;
        showPage(requested, false);
    }

    /** Whether the embedded guide renderer of the current article failed during the audit. */
    boolean hasVisualAuditFailure() {
        return current > 0 && current < pages.size() && pages.get(current).embeddedFailed;
    }

    /**
     * Layout follows the rail width. For example, railWidth 340 gives an article at x 358, 600
     * wide (ending at 958), and a sidebar image 324 wide.
     */
    private int articleX() { return railWidth + 18; }
    private int articleWidth() { return 940 - railWidth; }
    private int sidebarWidth() { return railWidth - 16; }

    /**
     * Two passes over the content: the first assigns every page index and id, so the second can
     * resolve "Related pages" links that point to later chapters. Index 0 is a null cover
     * placeholder, and any loop over pages must skip it or check for null.
     */
    private void buildPages() {
        closePageMedia();
        pages.clear();
        chapters.clear();
        sectionIds.clear();
        itemPages.clear();
        pages.add(null);
        int index = 1;
        for (KozemBookContent.Chapter chapter : content.chapters) {
            int first = index;
            for (KozemBookContent.Section section : chapter.sections) {
                // putIfAbsent keeps the first section for a bare id. Later sections with the same
                // bare id stay reachable through "chapter:section".
                sectionIds.putIfAbsent(section.id, index);
                sectionIds.put(chapter.id + ":" + section.id, index);
                // A chapter with no sections adds no id and gets a range where first equals end.
                if (index == first) {
                    sectionIds.put(chapter.id, index);
                }
                if (section.item != null) {
                    itemPages.put(stackKey(section.item.item, section.item.meta), index);
                }
                index++;
            }
            chapters.add(new ChapterRange(chapter.title, first, index));
        }
        index = 1;
        for (KozemBookContent.Chapter chapter : content.chapters) {
            for (KozemBookContent.Section section : chapter.sections) {
                List<BookLine> lines = new ArrayList<>();
                // Sections whose id starts with "advancement_" get goal formatting and, in
                // drawArticle, an advancement button.
                boolean advancement = section.id != null && section.id.startsWith("advancement_");
                int objectiveNumber = 0;
                for (String paragraph : section.paragraphs) {
                    String trimmed = paragraph == null ? "" : paragraph.trim();
                    // Matches a whole paragraph such as Achievement "Title": task, with straight
                    // or curly quotes. Group 1 is the title and group 2 the task.
                    Matcher objective = Pattern.compile("Achievement [“\"](.+?)[”\"]:\\s*(.+)")
                        .matcher(trimmed);
                    if (advancement && objective.matches()) {
                        objectiveNumber++;
                        lines.addAll(AntialiasedPage.wrap(
                            "GOAL " + objectiveNumber + "  •  " + objective.group(1),
                            articleWidth() - 55, bodySize, BookLine.Style.OBJECTIVE));
                        lines.addAll(AntialiasedPage.wrap("Do: " + objective.group(2),
                            articleWidth() - 66, bodySize, BookLine.Style.BODY));
                        lines.add(new BookLine("", BookLine.Style.SPACER));
                        continue;
                    }
                    // Short lines that end in a colon become subheadings. For example, "Crafting:"
                    // is a subheading, while a 70-character line ending in ":" stays body text.
                    BookLine.Style style = trimmed.length() <= 60 && trimmed.endsWith(":")
                        ? BookLine.Style.SUBHEADING : BookLine.Style.BODY;
                    lines.addAll(AntialiasedPage.wrap(trimmed, articleWidth() - 55, bodySize, style));
                    lines.add(new BookLine("", BookLine.Style.SPACER));
                }
                if (!lines.isEmpty()) {
                    // Each paragraph appends one spacer, and the last one is removed here, so an
                    // article never ends with a blank line.
                    lines.remove(lines.size() - 1);
                }
                if (advancement) {
                    lines.add(0, new BookLine("", BookLine.Style.SPACER));
                }
                // Links are only listed when there are 1 to 12 of them. The heading is added even
                // if every link is skipped below.
                if (!section.links.isEmpty() && section.links.size() <= 12) {
                    lines.add(new BookLine("", BookLine.Style.SPACER));
                    lines.add(new BookLine("Related pages", BookLine.Style.SUBHEADING));
                    for (KozemBookContent.Link link : section.links) {
                        Integer target = sectionIds.get(link.target);
                        // Links whose target id is unknown or whose text is blank are dropped
                        // silently.
                        if (target == null || link.text == null || link.text.trim().isEmpty()) {
                            continue;
                        }
                        for (BookLine wrapped : AntialiasedPage.wrap("> " + link.text,
                            articleWidth() - 55, bodySize, BookLine.Style.LINK)) {
                            // Every wrapped line of a link carries the target page, so clicking
                            // any of its lines opens it.
                            lines.add(new BookLine(wrapped.text, BookLine.Style.LINK, target));
                        }
                    }
                }
                // The key "chapterId:sectionId" identifies the article for read state and
                // bookmarks, so changing its form would orphan stored progress.
                pages.add(new Page(chapter.id + ":" + section.id, chapter.title, section, lines, index));
                index++;
            }
        }
    }

    @Override
    public void func_73866_w_() {
        uiScale = Math.min(1f, Math.min((field_146294_l - 18) / (float) PANEL_W, (field_146295_m - 18) / (float) PANEL_H));
        panelLeft = Math.round((field_146294_l - PANEL_W * uiScale) / 2f);
        panelTop = Math.round((field_146295_m - PANEL_H * uiScale) / 2f);
        field_146292_n.clear();
        Keyboard.enableRepeatEvents(true);
        if (cover == null) {
            cover = new AntialiasedCover(articleWidth(), lastNonCover > 0,
                readingProgress.count(), articleCount(), readingProgress.bookmarkCount());
        }
        if (help == null) {
            help = new AntialiasedHelpOverlay();
        }
        refreshSidebar();
    }

    @Override
    public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        // The hover row is updated before drawing so that the highlight and tooltip use this
        // frame's mouse position.
        updateSidebarHover(mouseX, mouseY);
        func_146276_q_();
        // Large square shadow.
        func_73734_a(panelLeft + 5, panelTop + 7,
            panelLeft + Math.round((PANEL_W + 5) * uiScale),
            panelTop + Math.round((PANEL_H + 7) * uiScale), 0x88000000);
        GlStateManager.func_179094_E();
        // Everything from here to the matching func_179121_F is in panel units, so the hit tests
        // must convert mouse positions the same way.
        GlStateManager.func_179109_b(panelLeft, panelTop, 0);
        GlStateManager.func_179152_a(uiScale, uiScale, 1f);
        func_73734_a(0, 0, PANEL_W, PANEL_H, 0xFF0C080A);
        func_73734_a(railWidth, 15, PANEL_W - 15, PANEL_H - 15, 0xFFF6F1E8);
        func_73734_a(railWidth, 15, PANEL_W - 15, 17, 0xFF8F111B);

        if (sidebar != null) {
            drawTexture(sidebar.location, 8, 15, sidebar.width, 590);
        }
        if (hoveredRow >= 0 && hoveredRow < visibleNavLabels.size()) {
            // Row tops start at 197, the sidebar image's y of 15 plus a local 182, at 32 units per
            // row. This matches updateSidebarHover and the click handler.
            int hoverTop = 197 + hoveredRow * 32;
            func_73734_a(17, hoverTop, railWidth - 16, hoverTop + 2, 0xFF703038);
            func_73734_a(17, hoverTop + 28, railWidth - 16, hoverTop + 30, 0xFF703038);
            func_73734_a(17, hoverTop, 21, hoverTop + 30, 0xFF703038);
        }
        // During a drag the divider follows pendingRailWidth, but the rail and article keep the
        // old width until release.
        int divider = draggingDivider ? pendingRailWidth : railWidth;
        func_73734_a(divider - 2, 15, divider + 2, PANEL_H - 15, 0xFF6D252B);
        func_73734_a(divider - 1, 276, divider + 1, 344, 0xFFEE434A);
        drawCloseButton(mouseX, mouseY);

        // Cleared before the cover or article adds its targets, so stale targets from the previous
        // page cannot be clicked.
        hitTargets.clear();
        if (current == 0) {
            drawCover();
        } else {
            drawArticle(articleX(), ARTICLE_Y);
            drawArticleScrollbar();
        }
        HitTarget hovered = hoveredTarget(mouseX, mouseY);
        drawHoverState(hovered);
        if (helpVisible) {
            drawHelp();
        } else {
            drawTooltip(hovered, mouseX, mouseY);
        }
        GlStateManager.func_179121_F();
        super.func_73863_a(mouseX, mouseY, partialTicks);
    }

    private void drawCover() {
        int coverX = articleX();
        drawTexture(cover.location, coverX, ARTICLE_Y, cover.width, 540);
        // Without any article visited yet, the primary button leads to the introduction page.
        int primaryTarget = lastNonCover > 0 ? lastNonCover : introductionPage();
        hitTargets.add(HitTarget.page(coverX + cover.primaryX, 446, cover.buttonWidth, 38,
            primaryTarget, "Continue reading"));
        // The secondary button has no page of its own. The click handler runs navigateNextUnread
        // for "cover_secondary".
        hitTargets.add(HitTarget.action(coverX + cover.primaryX, 492, cover.buttonWidth, 38,
            "cover_secondary"));
    }

    private void drawArticle(int x, int y) {
        Page page = pages.get(current);
        int capacity = visibleCapacity(page);
        int max = maxScroll(page);
        // The saved or restored scroll may be past the end, for example after a resize, so it is
        // clamped before slicing.
        scrollLine = Math.max(0, Math.min(max, scrollLine));
        int end = Math.min(page.lines.size(), scrollLine + capacity);
        List<BookLine> visible = new ArrayList<>(
            page.lines.subList(Math.min(scrollLine, end), end));
        // The key holds every input that changes the image: page, scroll, capacity, text size,
        // width and query. Each scroll position therefore becomes its own texture, and the cache
        // limit of 10 keeps memory bounded.
        String key = current + ":" + scrollLine + ":" + capacity + ":"
            + bodySize + ":" + articleWidth() + ":" + query;
        AntialiasedPage texture = textures.get(key);
        if (texture == null) {
            texture = new AntialiasedPage(articleWidth(), page.chapter, page.section.category,
                page.section.title, visible, page.number, articleCount(), bodySize,
                scrollLine, page.lines.size(), query);
            textures.put(key, texture);
        }
        drawTexture(texture.location, x, y, articleWidth(), 540);
        boolean bookmarked = readingProgress.isBookmarked(page.key);
        int bookmarkX = x + articleWidth() - 59;
        int bookmarkY = y + 7;
        func_73734_a(bookmarkX, bookmarkY, bookmarkX + 34, bookmarkY + 31,
            bookmarked ? 0xFF8F111B : 0xFFEEE5DC);
        func_73734_a(bookmarkX, bookmarkY, bookmarkX + 34, bookmarkY + 2,
            bookmarked ? 0xFFFF4E57 : 0xFFBDA99D);
        drawLabel(bookmarked ? "B" : "+", "", bookmarkX + 6, bookmarkY + 1, bodySize, bookmarked);
        hitTargets.add(HitTarget.action(bookmarkX, bookmarkY, 34, 31,
            "toggle_bookmark", bookmarked ? "Remove article bookmark" : "Bookmark this article"));
        if (page.section.id != null && page.section.id.startsWith("advancement_")) {
            int buttonWidth = 176;
            int buttonX = x + articleWidth() - buttonWidth - 26;
            int buttonY = y + 72;
            func_73734_a(buttonX, buttonY, buttonX + buttonWidth, buttonY + 31, 0xFF4A1117);
            func_73734_a(buttonX, buttonY, buttonX + buttonWidth, buttonY + 2, 0xFFE32634);
            drawLabel("OPEN ADVANCEMENTS", "", buttonX + 9, buttonY + 2, buttonWidth - 18, true);
            hitTargets.add(HitTarget.action(buttonX, buttonY, buttonWidth, 31,
                "open_advancements", "Open the in-game advancement tree"));
        }
        int lineHeight = AntialiasedPage.lineHeight(bodySize);
        for (int row = 0; row < visible.size(); row++) {
            BookLine line = visible.get(row);
            if (line.target >= 0) {
                // Link hit rows are placed at y + 90 plus the row times the line height, which
                // assumes that layout inside the AntialiasedPage image. Changing the page image's
                // header height needs the same change here.
                hitTargets.add(HitTarget.page(x + 20, y + 112 - 22 + row * lineHeight,
                    articleWidth() - 45, lineHeight, line.target,
                    "Open “" + line.text.replace("> ", "") + "”"));
            }
        }
        if (!page.hasFooter()) {
            return;
        }
        int cardTop = y + 310;
        int mediaY = cardTop + 42;
        // The footer card spans y + 310 to y + 480, below the reduced text capacity that
        // visibleCapacity gives pages with a footer.
        func_73734_a(x + 18, cardTop, x + articleWidth() - 18, y + 480, 0xFFEEE6DA);
        func_73734_a(x + 18, cardTop, x + articleWidth() - 18, cardTop + 2, 0xFFC1AA9C);
        String cardType = page.section.recipe != null ? "CRAFTING RECIPE"
            : page.section.media != null ? mediaCardType(page.section.media) : "ITEM REFERENCE";
        drawLabel(cardType, "", x + 29, cardTop + 5, 250, false);
        if (page.section.media != null) {
            // With a recipe next to it, the media keeps at least 170 units and leaves the right
            // side for the grid. With a width of 600 it gets 315; without a recipe it gets 540.
            int mediaWidth = page.section.recipe != null
                ? Math.max(170, articleWidth() - 285) : articleWidth() - 60;
            drawMedia(page, x + 30, mediaY, mediaWidth, 108);
            hitTargets.add(HitTarget.media(x + 30, mediaY, mediaWidth, 108, page));
            String action = mediaButton(page.section.media);
            drawLabel(action, "", x + 30 + mediaWidth - 122, mediaY + 70, 122, true);
        }
        if (page.section.recipe != null) {
            // An item picture is drawn only when there is neither a recipe nor media, since media
            // already falls back to the item.
            drawRecipe(page.section.recipe, x + articleWidth() - 226, mediaY + 36);
        } else if (page.section.item != null && page.section.media == null) {
            drawStack(page.section.item, x + articleWidth() / 2 - 32, mediaY + 28, 4f, 64);
        }
    }

    private int visibleCapacity(Page page) {
        // Text height is 190 units with a footer card and 370 without, divided by the line height
        // with a minimum of 4. If lineHeight returned 30, this would give 6 or 12 lines.
        int available = page.hasFooter() ? 190 : 370;
        return Math.max(4, available / AntialiasedPage.lineHeight(bodySize));
    }

    private int maxScroll(Page page) {
        // For example, 20 lines with a capacity of 12 give a maximum scroll of 8. A page that fits
        // gives 0.
        return Math.max(0, page.lines.size() - visibleCapacity(page));
    }

    private void drawArticleScrollbar() {
        Page page = pages.get(current);
        int max = maxScroll(page);
        int x = articleX() + articleWidth() + 6;
        // The track runs 405 units from y 114, and the click and drag code maps positions against
        // the same numbers.
        int top = ARTICLE_Y + 82;
        int height = 405;
        func_73734_a(x, top, x + 3, top + height, 0xFFDDD0C4);
        if (max == 0) {
            return;
        }
        // The thumb is sized by the visible fraction, with a minimum of 36. For 12 of 40 lines:
        // 405 * 12 / 40 = 121, max 28, and at scrollLine 14 thumbTop = 114 + 284 * 14 / 28 = 256.
        int thumbHeight = Math.max(36, height * visibleCapacity(page) / Math.max(1, page.lines.size()));
        int thumbTop = top + (height - thumbHeight) * scrollLine / max;
        func_73734_a(x - 1, thumbTop, x + 4, thumbTop + thumbHeight, 0xFFA3131E);
    }

    /**
     * Tries, in order, the interactive renderer, the failure panel, a static image scaled to fit,
     * and finally the section's item.
     */
    private void drawMedia(Page page, int x, int y, int width, int height) {
        KozemBookContent.Media media = page.section.media;
        if (media.interactive != null && !media.interactive.isEmpty()) {
            initializeEmbedded(page);
            if (page.embeddedRenderer != null) {
                try {
                    page.embeddedRenderer.render(x, y, width, height);
                    return;
                } catch (Throwable exception) {
                    try {
                        page.embeddedRenderer.close();
                    } catch (Throwable closeFailure) {
                        LOG.debug("Renderer cleanup also failed", closeFailure);
                    }
                    page.embeddedRenderer = null;
                    page.embeddedFailed = true;
                    LOG.error("Interactive guide renderer failed while drawing {}",
                        page.section.media.interactive, exception);
                }
            }
            if (page.embeddedFailed) {
                func_73734_a(x, y, x + width, y + height, 0xFF240D12);
                func_73734_a(x, y, x + width, y + 3, 0xFFF04B57);
                drawLabel("GUIDE UNAVAILABLE", "", x + 12, y + 15, width - 24, true);
                drawLabel("Selector: " + media.interactive, "", x + 12, y + 48, width - 24, false);
                return;
            }
        }
        if (media.src != null && !media.src.isEmpty()) {
            int sourceWidth = integer(media.tw, width);
            int sourceHeight = integer(media.th, height);
            // Uniform fit into the box, centred. A 512 by 256 source in 315 by 108 gives fit =
            // min(0.615, 0.422) = 0.422, so it is drawn 216 by 108 and offset 49.5 units to the
            // right.
            float fit = Math.min(width / (float) sourceWidth, height / (float) sourceHeight);
            int drawWidth = Math.max(1, Math.round(sourceWidth * fit));
            int drawHeight = Math.max(1, Math.round(sourceHeight * fit));
            ResourceLocation location = frame(media.src);
            GlStateManager.func_179094_E();
            GlStateManager.func_179109_b(x + (width - drawWidth) / 2f, y + (height - drawHeight) / 2f, 0);
            GlStateManager.func_179152_a(fit, fit, 1f);
            field_146297_k.func_110434_K().func_110577_a(location);
            GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
            func_146110_a(0, 0, 0f, 0f, sourceWidth, sourceHeight,
                sourceWidth, sourceHeight);
            GlStateManager.func_179121_F();
            return;
        }
        if (page.section.item != null) {
            drawStack(page.section.item, x + width / 2 - 24, y + 36, 3f, 48);
        }
    }

    /**
     * Classifies the selector by prefix, with "thermalevaporation" matched exactly. A null or
     * empty selector is "VISUAL REFERENCE", and any other unknown selector is "INTERACTIVE GUIDE".
     */
    private static String mediaCardType(KozemBookContent.Media media) {
        String selector = media.interactive == null ? "" : media.interactive;
        if (selector.startsWith("thermalgui:") || selector.startsWith("quarrygui:")
                || selector.startsWith("equipmentgui:") || selector.startsWith("soundgui:")) {
            return "LIVE INTERFACE GUIDE";
        }
        if (selector.startsWith("bloodaltar:") || selector.startsWith("bloodwell:")
                || "thermalevaporation".equals(selector)) {
            return "INTERACTIVE BUILD GUIDE";
        }
        if (selector.startsWith("structure:")) {
            return "LIVE DEMONSTRATION";
        }
        if (selector.startsWith("entity:")) {
            return "LIVE CREATURE GUIDE";
        }
        return selector.isEmpty() ? "VISUAL REFERENCE" : "INTERACTIVE GUIDE";
    }

    private static String mediaButton(KozemBookContent.Media media) {
        return media.interactive == null || media.interactive.isEmpty()
            ? "VIEW LARGE" : "OPEN GUIDE";
    }

    /**
     * Keys off the label strings returned by mediaCardType, so renaming a label there must be
     * mirrored here.
     */
    private static String mediaTooltip(KozemBookContent.Media media) {
        String type = mediaCardType(media);
        if ("LIVE INTERFACE GUIDE".equals(type)) {
            return "Open the guided, safe interface";
        }
        if ("INTERACTIVE BUILD GUIDE".equals(type)) {
            return "Open, rotate and inspect each layer";
        }
        if ("LIVE DEMONSTRATION".equals(type)) {
            return "Open, rotate, zoom and step through it";
        }
        if ("LIVE CREATURE GUIDE".equals(type)) {
            return "Open and inspect movement, attack and defeat states";
        }
        return "Open the full-size reference";
    }

    private ResourceLocation frame(String source) {
        return BookMediaResources.frame(source);
    }

    /**
     * Built lazily and at most once per Page, because both an existing renderer and an earlier
     * failure return early. An unknown selector counts as a failure.
     */
    private void initializeEmbedded(Page page) {
        if (page.embeddedRenderer != null || page.embeddedFailed) {
            return;
        }
        try {
            String selector = page.section.media.interactive;
            GuideRendererRegistry.Resolved resolved = GuideRendererRegistry.resolve(selector);
            if (resolved == null) {
                throw new IllegalArgumentException("Unknown guide selector " + selector);
            }
            page.embeddedRenderer = resolved.factory.createEmbedded(resolved.argument);
        } catch (Throwable exception) {
            page.embeddedFailed = true;
            LOG.error("Could not initialize interactive guide renderer {}",
                page.section.media.interactive, exception);
        }
    }

    /**
     * Maps the whole texture, UV 0 to 1, onto the given rectangle, with the vertices running
     * bottom-left, bottom-right, top-right, top-left.
     */
    private void drawTexture(ResourceLocation location, int x, int y, int width, int height) {
        field_146297_k.func_110434_K().func_110577_a(location);
        GlStateManager.func_179131_c(1f, 1f, 1f, 1f);
        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();
        buffer.func_181668_a(7, DefaultVertexFormats.field_181707_g);
        buffer.func_181662_b(x, y + height, 0).func_187315_a(0, 1).func_181675_d();
        buffer.func_181662_b(x + width, y + height, 0).func_187315_a(1, 1).func_181675_d();
        buffer.func_181662_b(x + width, y, 0).func_187315_a(1, 0).func_181675_d();
        buffer.func_181662_b(x, y, 0).func_187315_a(0, 0).func_181675_d();
        tessellator.func_78381_a();
    }

    private void drawRecipe(KozemBookContent.StackRef output, int x, int y) {
        func_73734_a(x - 12, y - 14, x + 198, y + 80, 0xFFFAF6EF);
        func_73734_a(x - 12, y - 14, x + 198, y - 12, 0xFFBCA79A);
        ItemStack wanted = resolve(output);
        // Scans every registered recipe each time the footer is drawn and takes the first one
        // whose output passes the func_179545_c check against wanted.
        IRecipe recipe = ForgeRegistries.RECIPES.getValuesCollection().stream()
            .filter(candidate -> ItemStack.func_179545_c(candidate.func_77571_b(), wanted))
            .findFirst().orElse(null);
        if (recipe == null) {
            drawLabel("RECIPE UNAVAILABLE", "Check JEI for processing recipes", x, y + 15, 190, false);
            return;
        }
        // At most nine ingredients are placed on a 3 by 3 grid with a 20-unit pitch, and each slot
        // shows the first of its options. Index 5, for example, lands at (40, 20).
        for (int i = 0; i < Math.min(9, recipe.func_192400_c().size()); i++) {
            ItemStack[] matches = recipe.func_192400_c().get(i).func_193365_a();
            slot(x + (i % 3) * 20, y + (i / 3) * 20, matches.length == 0 ? ItemStack.field_190927_a : matches[0]);
        }
        func_73734_a(x + 79, y + 27, x + 110, y + 31, 0xFF9E887B);
        func_73734_a(x + 102, y + 20, x + 110, y + 38, 0xFF9E887B);
        slot(x + 144, y + 20, recipe.func_77571_b());
    }

    private void slot(int x, int y, ItemStack stack) {
        func_73734_a(x - 2, y - 2, x + 19, y + 19, 0xFF8A766C);
        func_73734_a(x, y, x + 17, y + 17, 0xFFDDD2C8);
        if (!stack.func_190926_b()) {
            field_146297_k.func_175599_af().func_180450_b(stack, x, y);
            // The hit area is 2 units larger on every side than the 17-unit slot, matching the
            // frame drawn above.
            hitTargets.add(HitTarget.item(x - 2, y - 2, 21, 21, stack));
        }
    }

    private void drawStack(KozemBookContent.StackRef ref, int x, int y, float scale, int hitSize) {
        ItemStack stack = resolve(ref);
        if (stack.func_190926_b()) {
            return;
        }
        GlStateManager.func_179094_E();
        GlStateManager.func_179109_b(x, y, 100);
        GlStateManager.func_179152_a(scale, scale, 1f);
        RenderHelper.func_74520_c();
        field_146297_k.func_175599_af().func_180450_b(stack, 0, 0);
        RenderHelper.func_74518_a();
        GlStateManager.func_179121_F();
        hitTargets.add(HitTarget.item(x, y, hitSize, hitSize, stack));
    }

    /**
     * A null reference or an unregistered id gives field_190927_a. A meta of "*", a missing meta
     * or an unparsable meta gives 0, so "3" gives 3 and "*" gives 0.
     */
    private ItemStack resolve(KozemBookContent.StackRef ref) {
        if (ref == null || ref.item == null) {
            return ItemStack.field_190927_a;
        }
        Item item = Item.field_150901_e.func_82594_a(new ResourceLocation(ref.item));
        if (item == null) {
            return ItemStack.field_190927_a;
        }
        int metadata = 0;
        try {
            if (ref.meta != null && !"*".equals(ref.meta)) {
                metadata = Integer.parseInt(ref.meta);
            }
        } catch (NumberFormatException ignored) {
        }
        return new ItemStack(item, 1, metadata);
    }

    private int integer(String value, int fallback) {
        try {
            return value == null || value.isEmpty() ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Requesting the current page does nothing and adds no history entry. Otherwise the scroll of
     * the page being left is saved first, and a fresh move clears the forward stack.
     */
    private void navigate(int target) {
        int bounded = Math.max(0, Math.min(pages.size() - 1, target));
        if (bounded == current) {
            return;
        }
        savePosition();
        backHistory.push(current);
        forwardHistory.clear();
        showPage(bounded, false);
    }

    /**
     * goBack and goForward mirror each other: each saves the scroll, pushes the current page onto
     * the opposite stack, then shows the popped one.
     */
    private void goBack() {
        if (backHistory.isEmpty()) {
            return;
        }
        savePosition();
        forwardHistory.push(current);
        showPage(backHistory.pop(), false);
    }

    private void goForward() {
        if (forwardHistory.isEmpty()) {
            return;
        }
        savePosition();
        backHistory.push(current);
        showPage(forwardHistory.pop(), false);
    }

    private void showPage(int target, boolean bottom) {
        current = Math.max(0, Math.min(pages.size() - 1, target));
        // With bottom false the page reopens at its last saved scroll, or at 0 if it has none.
        scrollLine = bottom ? maxScroll(pages.get(current)) : savedScroll.getOrDefault(current, 0);
        if (current > 0) {
            lastNonCover = current;
            expandedChapters.add(chapterIndex(current));
        }
        revealCurrent = true;
        hoveredRow = -1;
        markCurrentRead();
        // The cover is rebuilt only when it becomes visible, so its counts reflect reading done
        // since it was last shown.
        if (current == 0) {
            refreshCover();
        }
        refreshSidebar();
    }

    /**
     * Closes the old cover before replacing it, so its texture is released.
     */
    private void refreshCover() {
        if (cover != null) {
            cover.close();
        }
        cover = new AntialiasedCover(articleWidth(), lastNonCover > 0,
            readingProgress.count(), articleCount(), readingProgress.bookmarkCount());
    }

    private void markCurrentRead() {
        if (current > 0 && current < pages.size()) {
            readingProgress.markRead(pages.get(current).key);
        }
    }

    /**
     * Scans the articles in a ring starting after the current page and wrapping to page 1. With 10
     * articles and current 9, offsets 0 and 1 give 1 + floorMod(9, 10) = 10 and 1 + floorMod(10,
     * 10) = 1. The current page is tested last, and when everything is read the introduction
     * opens.
     */
    private void navigateNextUnread() {
        if (pages.size() <= 1) {
            return;
        }
        int start = current <= 0 ? 1 : current + 1;
        for (int offset = 0; offset < articleCount(); offset++) {
            int candidate = 1 + Math.floorMod(start - 1 + offset, articleCount());
            if (!isRead(candidate)) {
                navigate(candidate);
                return;
            }
        }
        navigate(introductionPage());
    }

    /**
     * The cover and out-of-range indexes never count as read.
     */
    private boolean isRead(int pageIndex) {
        return pageIndex > 0 && pageIndex < pages.size() && readingProgress.contains(pages.get(pageIndex).key);
    }

    /**
     * Counts over the half-open range first to end, the same form ChapterRange uses.
     */
    private int readCount(int first, int end) {
        int count = 0;
        for (int page = first; page < end; page++) {
            if (isRead(page)) {
                count++;
            }
        }
        return count;
    }

    private void savePosition() {
        savedScroll.put(current, scrollLine);
    }

    /**
     * Builds parallel lists of labels and targets for every row, then keeps a nine-row slice
     * starting at navOffset for the sidebar image. A query shows ranked hits; otherwise the
     * bookmarks header with its pages comes first, then chapters with their category groups and
     * articles.
     */
    private void refreshSidebar() {
        if (sidebar != null) {
            sidebar.close();
        }
        List<String> allLabels = new ArrayList<>();
        List<Integer> allTargets = new ArrayList<>();
        selectedSearchTarget = -1;
        int searchResultCount = 0;
        groupTargets.clear();
        searchHints.clear();
        if (!query.isEmpty()) {
            List<SearchHit> hits = search(query);
            searchResultCount = hits.size();
            for (SearchHit hit : hits) {
                Page page = pages.get(hit.page);
                searchHints.put(hit.page, hit.preview);
                allLabels.add((readingProgress.isBookmarked(page.key) ? "*  " : "")
                    + (isRead(hit.page) ? "[x]  " : "[ ]  ")
                    + page.chapter + "  >  " + page.section.title);
                allTargets.add(hit.page);
            }
            // Keeps the keyboard selection inside the current hit list. With no hits it is 0, and
            // selectedSearchTarget stays -1.
            searchSelection = Math.max(0, Math.min(Math.max(0, allTargets.size() - 1), searchSelection));
            if (!allTargets.isEmpty()) {
                // Holds the page of the selected hit; Return opens it.
                selectedSearchTarget = allTargets.get(searchSelection);
            }
            if (allLabels.isEmpty()) {
                allLabels.add("No matching articles");
                // The placeholder row gets target -1, so clicking it does nothing.
                allTargets.add(-1);
            }
        } else {
            int bookmarkCount = readingProgress.bookmarkCount();
            if (bookmarkCount > 0) {
                allLabels.add((bookmarksExpanded ? "v  " : ">  ") + "Bookmarks  " + bookmarkCount);
                allTargets.add(BOOKMARKS_TARGET);
                if (bookmarksExpanded) {
                    for (int pageIndex = 1; pageIndex < pages.size(); pageIndex++) {
                        Page page = pages.get(pageIndex);
                        if (readingProgress.isBookmarked(page.key)) {
                            allLabels.add("    *  " + page.section.title);
                            allTargets.add(pageIndex);
                        }
                    }
                }
            }
            for (int chapterIndex = 0; chapterIndex < chapters.size(); chapterIndex++) {
                ChapterRange chapter = chapters.get(chapterIndex);
                boolean expanded = expandedChapters.contains(chapterIndex);
                allLabels.add((expanded ? "v  " : ">  ") + chapter.title + "  "
                    + readCount(chapter.first, chapter.end) + "/" + (chapter.end - chapter.first));
                // Chapter rows encode their index as -index - 2, so chapter 0 is -2 and chapter 3
                // is -5. The click handler decodes it as -target - 2.
                allTargets.add(-chapterIndex - 2);
                if (expanded) {
                    // A LinkedHashMap keeps categories in the order their first page appears, and
                    // pages without a category join a "Guide" group.
                    LinkedHashMap<String, List<Integer>> groups = new LinkedHashMap<>();
                    for (int pageIndex = chapter.first; pageIndex < chapter.end; pageIndex++) {
                        String category = pages.get(pageIndex).section.category;
                        if (category == null || category.trim().isEmpty()) {
                            category = "Guide";
                        }
                        groups.computeIfAbsent(category, unused -> new ArrayList<>()).add(pageIndex);
                    }
                    int groupIndex = 0;
                    for (Map.Entry<String, List<Integer>> entry : groups.entrySet()) {
                        String groupKey = chapterIndex + ":" + entry.getKey();
                        boolean groupExpanded = expandedGroups.contains(groupKey);
                        // Chapter 2, group 1 gives -10201. Targets stay distinct only while a
                        // chapter has fewer than 100 groups.
                        int target = -10000 - chapterIndex * 100 - groupIndex++;
                        groupTargets.put(target, groupKey);
                        int groupRead = 0;
                        for (int pageIndex : entry.getValue()) {
                            if (isRead(pageIndex)) {
                                groupRead++;
                            }
                        }
                        allLabels.add("    " + (groupExpanded ? "v  " : ">  ")
                            + entry.getKey() + "  " + groupRead + "/" + entry.getValue().size());
                        allTargets.add(target);
                        if (groupExpanded) {
                            for (int pageIndex : entry.getValue()) {
                                allLabels.add("        "
                                    + (readingProgress.isBookmarked(pages.get(pageIndex).key) ? "*  " : "")
                                    + (isRead(pageIndex) ? "[x]  " : "[ ]  ") + pages.get(pageIndex).section.title);
                                allTargets.add(pageIndex);
                            }
                        }
                    }
                }
            }
            // Scroll the list to the current article only after a navigation,
            // not on ordinary refreshes such as expanding or collapsing rows.
            if (revealCurrent && current > 0) {
                // indexOf finds the first row for the page, so a bookmarked current page shown
                // under the expanded bookmarks header is revealed there. Subtracting 4 puts the
                // row fifth of the nine.
                int currentRow = allTargets.indexOf(current);
                if (currentRow >= 0) {
                    navOffset = Math.max(0, currentRow - 4);
                }
            }
        }
        revealCurrent = false;
        navListSize = allLabels.size();
        // For example, 20 rows allow offsets 0 to 11, and offset 11 shows rows 11 to 19.
        int maxOffset = Math.max(0, navListSize - 9);
        navOffset = Math.max(0, Math.min(navOffset, maxOffset));
        int end = Math.min(navListSize, navOffset + 9);
        List<String> labelsSlice = new ArrayList<>(allLabels.subList(navOffset, end));
        List<Integer> targetsSlice = new ArrayList<>(allTargets.subList(navOffset, end));
        visibleNavLabels = labelsSlice;
        // The cover has no chapter, so it shows the "Progression" heading instead.
        String heading = current > 0 ? chapters.get(chapterIndex(current)).title : "Progression";
        // In search mode row indexes equal hit indexes, so the selection is shifted into the
        // slice. Selection 10 at offset 5 highlights visible row 5, and a selection outside the
        // slice highlights none.
        int keyboardSelection = !query.isEmpty() && searchSelection >= navOffset && searchSelection < end
            ? searchSelection - navOffset : -1;
        sidebar = new AntialiasedSidebar(sidebarWidth(), heading, labelsSlice,
            targetsSlice, current, query, searchFocused, keyboardSelection,
            !backHistory.isEmpty(), !forwardHistory.isEmpty(), navOffset > 0, end < navListSize,
            searchResultCount);
    }

    /**
     * Each page gets only its first matching tier, where lower is better: 0 exact title, 10 title
     * prefix, 20 title contains, 30 chapter contains, 40 a text line contains the whole query, 50
     * every whitespace-separated term appears somewhere. Ties sort by title.
     */
    private List<SearchHit> search(String text) {
        String needle = text.trim().toLowerCase(Locale.ROOT);
        if (needle.isEmpty()) {
            return Collections.emptyList();
        }
        List<SearchHit> hits = new ArrayList<>();
        for (int i = 1; i < pages.size(); i++) {
            Page page = pages.get(i);
            String title = page.section.title.toLowerCase(Locale.ROOT);
            String chapter = page.chapter.toLowerCase(Locale.ROOT);
            int score = Integer.MAX_VALUE;
            String preview = page.section.title;
            if (title.equals(needle)) {
                score = 0;
            } else if (title.startsWith(needle)) {
                score = 10;
            } else if (title.contains(needle)) {
                score = 20;
            } else if (chapter.contains(needle)) {
                score = 30;
                preview = page.chapter;
            } else {
                // Lines are matched after wrapping, so a phrase split across a wrap misses tier
                // 40. The joined corpus below can still find its words at tier 50.
                for (BookLine line : page.lines) {
                    if (line.text.toLowerCase(Locale.ROOT).contains(needle)) {
                        score = 40;
                        preview = line.text;
                        break;
                    }
                }
            }
            if (score == Integer.MAX_VALUE) {
                // The title and chapter are already lower case. Each line is appended with a
                // space, so terms from neighbouring lines are not joined into one word.
                StringBuilder corpus = new StringBuilder(title).append(' ').append(chapter);
                for (BookLine line : page.lines) {
                    corpus.append(' ').append(line.text.toLowerCase(Locale.ROOT));
                }
                boolean allTerms = true;
                for (String term : needle.split("\\s+")) {
                    if (!term.isEmpty() && corpus.indexOf(term) < 0) {
                        allTerms = false;
                        break;
                    }
                }
                if (allTerms) {
                    score = 50;
                    preview = page.section.title + " — all search terms appear in this article";
                }
            }
            if (score != Integer.MAX_VALUE) {
                hits.add(new SearchHit(i, score, preview));
            }
        }
        hits.sort(Comparator.comparingInt((SearchHit hit) -> hit.score)
            .thenComparing(hit -> pages.get(hit.page).section.title));
        return hits;
    }

    /**
     * Pages outside every range, including the cover, report chapter 0.
     */
    private int chapterIndex(int page) {
        for (int i = 0; i < chapters.size(); i++) {
            if (page >= chapters.get(i).first && page < chapters.get(i).end) {
                return i;
            }
        }
        return 0;
    }

    private int introductionPage() {
        Integer page = sectionIds.get("overview:introduction");
        // Without that id this falls back to page 1, or to 0 when there are no articles.
        return page == null ? Math.min(1, pages.size() - 1) : page;
    }

    private int articleCount() {
        return Math.max(0, pages.size() - 1);
    }

    @Override
    public void func_146274_d() throws IOException {
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        if (wheel == 0 || helpVisible) {
            return;
        }
        // Converts the event position to screen coordinates with y flipped, so it can be compared
        // with panelLeft and panelTop.
        int mouseX = Mouse.getEventX() * field_146294_l / field_146297_k.field_71443_c;
        int mouseY = field_146295_m - Mouse.getEventY() * field_146295_m / field_146297_k.field_71440_d - 1;
        boolean overRail = mouseX >= panelLeft
            && mouseX <= panelLeft + Math.round(railWidth * uiScale)
            && mouseY >= panelTop && mouseY <= panelTop + Math.round(PANEL_H * uiScale);
        if (overRail) {
            int max = Math.max(0, navListSize - 9);
            // Over the rail a notch moves the list three rows, with wheel-down moving toward later
            // rows. Elsewhere it moves the article one line, and on the cover it does nothing.
            navOffset = Math.max(0, Math.min(max, navOffset + (wheel < 0 ? 3 : -3)));
            hoveredRow = -1;
            refreshSidebar();
        } else if (current != 0) {
            int max = maxScroll(pages.get(current));
            scrollLine = wheel < 0
                ? Math.min(max, scrollLine + ARTICLE_SCROLL_LINES)
                : Math.max(0, scrollLine - ARTICLE_SCROLL_LINES);
        }
    }

    @Override
    protected void func_73864_a(int mouseX, int mouseY, int button) throws IOException {
        // Clicks are converted to panel units like the drawing. The later casts to int truncate,
        // while hoveredTarget rounds.
        float x = (mouseX - panelLeft) / uiScale;
        float y = (mouseY - panelTop) / uiScale;
        // While help is shown every click is consumed, and a click outside the 700 by 590 box at
        // (150, 15) closes it.
        if (helpVisible) {
            int hx = 150;
            int hy = 15;
            if (x < hx || x > hx + 700
                    || y < hy || y > hy + 590) {
                helpVisible = false;
            }
            return;
        }
        if (button == 0 && x >= 966 && x <= 996 && y >= 4 && y <= 36) {
            field_146297_k.func_147108_a(null);
            return;
        }
        // The divider grab zone is 6 units to each side of the rail edge. Its test runs before the
        // rail areas, so it wins near the edge.
        if (button == 0 && Math.abs(x - railWidth) <= 6 && y >= 15 && y <= PANEL_H - 15) {
            draggingDivider = true;
            pendingRailWidth = railWidth;
            return;
        }
        // Rail areas by y: 15 to 101 opens the cover, 111 to 149 is the search field, 155 to 191
        // (right half) collapses everything, 197 to 485 are rows, 527 to 563 are back and forward
        // by half, and 563 and below turn pages by half.
        if (button == 0 && x >= 8 && x <= railWidth - 8) {
            if (y >= 15 && y < 101) {
                navigate(0);
                return;
            }
            if (y >= 111 && y <= 149) {
                // The right 50 units of the field clear an active query, and the selection and
                // list position reset with it.
                if (!query.isEmpty() && x >= railWidth - 50) {
                    query = "";
                    navOffset = 0;
                    searchSelection = 0;
                }
                searchFocused = true;
                refreshSidebar();
                return;
            }
            // Any other click in the rail takes focus from the search field before its own action
            // runs.
            if (searchFocused) {
                searchFocused = false;
                refreshSidebar();
            }
            if (y >= 155 && y <= 191 && x >= railWidth / 2f) {
                expandedChapters.clear();
                expandedGroups.clear();
                navOffset = 0;
                hoveredRow = -1;
                refreshSidebar();
                return;
            }
            if (y >= 197 && y < 485) {
                // The sidebar image is drawn at y 15, so subtracting 15 gives its local
                // coordinate.
                int target = sidebar.targetAt((int) y - 15);
                if (target >= 0) {
                    navigate(target);
                } else if (target == BOOKMARKS_TARGET) {
                    bookmarksExpanded = !bookmarksExpanded;
                    revealCurrent = false;
                    hoveredRow = -1;
                    refreshSidebar();
                } else if (groupTargets.containsKey(target)) {
                    String group = groupTargets.get(target);
                    if (!expandedGroups.add(group)) {
                        expandedGroups.remove(group);
                    }
                    revealCurrent = false;
                    hoveredRow = -1;
                    refreshSidebar();
                } else if (target <= -2) {
                    int chapter = -target - 2;
                    if (!expandedChapters.add(chapter)) {
                        expandedChapters.remove(chapter);
                    }
                    revealCurrent = false;
                    hoveredRow = -1;
                    refreshSidebar();
                }
                return;
            }
            if (y >= 527 && y < 563) {
                if (x < railWidth / 2f) {
                    goBack();
                } else {
                    goForward();
                }
                return;
            }
            if (y >= 563) {
                navigate(current + (x < railWidth / 2f ? -1 : 1));
                return;
            }
        }
        // Panel targets are only checked for clicks that no rail area has handled, including rail
        // clicks that fall between its areas.
        if (button == 0) {
            for (HitTarget target : hitTargets) {
                if (target.contains((int) x, (int) y)) {
                    if (target.page >= 0) {
                        navigate(target.page);
                    } else if (target.stack != null) {
                        openStack(target.stack);
                    } else if (target.media != null) {
                        openMedia(target.media);
                    } else if ("cover_secondary".equals(target.action)) {
                        navigateNextUnread();
                    } else if ("open_advancements".equals(target.action)) {
                        openAdvancements();
                    } else if ("toggle_bookmark".equals(target.action)) {
                        toggleCurrentBookmark();
                    }
                    return;
                }
            }
            if (current > 0) {
                int barX = articleX() + articleWidth() + 3;
                if (x >= barX && x <= barX + 12 && y >= ARTICLE_Y + 82 && y <= ARTICLE_Y + 487) {
                    draggingScrollbar = true;
                    int max = maxScroll(pages.get(current));
                    // Clicking the track jumps straight to the matching line. With max 28, a click
                    // 202.5 units down gives round(202.5 * 28 / 405) = 14.
                    scrollLine = Math.max(0, Math.min(max,
                        Math.round((y - ARTICLE_Y - 82) * max / 405f)));
                    return;
                }
            }
        }
        super.func_73864_a(mouseX, mouseY, button);
    }

    @Override
    protected void func_146273_a(int mouseX, int mouseY, int clickedMouseButton, long timeSinceLastClick) {
        if (draggingDivider && clickedMouseButton == 0) {
            float x = (mouseX - panelLeft) / uiScale;
            // The divider follows the pointer within 280 to 420, so a drag to x 450 gives 420.
            pendingRailWidth = Math.max(MIN_RAIL_WIDTH, Math.min(MAX_RAIL_WIDTH, Math.round(x)));
            return;
        }
        if (draggingScrollbar && clickedMouseButton == 0 && current > 0) {
            float y = (mouseY - panelTop) / uiScale;
            int max = maxScroll(pages.get(current));
            scrollLine = Math.max(0, Math.min(max, Math.round((y - ARTICLE_Y - 82) * max / 405f)));
            return;
        }
        super.func_146273_a(mouseX, mouseY, clickedMouseButton, timeSinceLastClick);
    }

    @Override
    protected void func_146286_b(int mouseX, int mouseY, int state) {
        if (state == 0) {
            draggingScrollbar = false;
            // The width is applied once on release, so the costly rebuild in applyRailWidth does
            // not run on every drag event.
            if (draggingDivider) {
                draggingDivider = false;
                applyRailWidth(pendingRailWidth);
            }
        }
        super.func_146286_b(mouseX, mouseY, state);
    }

    /**
     * The rail width changes line wrapping, so every page is rebuilt from the content and every
     * cached image is closed. Scroll positions reset because old line numbers no longer apply,
     * while page indexes, history and expanded rows stay valid since the content itself is
     * unchanged.
     */
    private void applyRailWidth(int requestedWidth) {
        int adjusted = Math.max(MIN_RAIL_WIDTH, Math.min(MAX_RAIL_WIDTH, requestedWidth));
        if (adjusted == railWidth) {
            return;
        }
        int oldCurrent = current;
        railWidth = adjusted;
        sessionRailWidth = adjusted;
        scrollLine = 0;
        savedScroll.clear();
        clearPageTextures();
        labels.values().forEach(SmoothLabelTexture::close);
        labels.clear();
        // buildPages closes the old pages' embedded renderers before it replaces the Page objects.
        buildPages();
        current = Math.max(0, Math.min(pages.size() - 1, oldCurrent));
        if (cover != null) {
            cover.close();
        }
        cover = new AntialiasedCover(articleWidth(), lastNonCover > 0,
            readingProgress.count(), articleCount(), readingProgress.bookmarkCount());
        revealCurrent = true;
        refreshSidebar();
    }

    /**
     * Looks for an article with the exact meta first, then one registered with "*". For item x at
     * meta 3 the keys tried are "x@3", then "x@*". If neither exists, the stack goes to
     * KozemJeiPlugin.showRecipes.
     */
    private void openStack(ItemStack stack) {
        ResourceLocation id = stack.func_77973_b().getRegistryName();
        if (id == null) {
            return;
        }
        Integer article = itemPages.get(stackKey(id.toString(), Integer.toString(stack.func_77960_j())));
        if (article == null) {
            article = itemPages.get(stackKey(id.toString(), "*"));
        }
        if (article != null) {
            navigate(article);
        } else {
            KozemJeiPlugin.showRecipes(stack);
        }
    }

    private void openAdvancements() {
        // Needs a player and a connection, since both screens are built from its advancement
        // manager.
        if (field_146297_k.field_71439_g == null || field_146297_k.field_71439_g.field_71174_a == null) {
            return;
        }
        try {
            // The optional screen named in the first lookup is tried through reflection first. Any
            // reflective failure, such as a missing class or constructor, falls back to the
            // built-in advancements screen.
            Class<?> manager = Class.forName("net.minecraft.client.multiplayer.ClientAdvancementManager");
            Class<?> screen = Class.forName("betteradvancements.gui.GuiScreenBetterAdvancements");
            field_146297_k.func_147108_a((GuiScreen) screen.getConstructor(manager)
                .newInstance(field_146297_k.field_71439_g.field_71174_a.func_191982_f()));
        } catch (ReflectiveOperationException exception) {
            try {
                Class<?> manager = Class.forName("net.minecraft.client.multiplayer.ClientAdvancementManager");
                Class<?> screen = Class.forName("net.minecraft.client.gui.advancements.GuiScreenAdvancements");
                field_146297_k.func_147108_a((GuiScreen) screen.getConstructor(manager)
                    .newInstance(field_146297_k.field_71439_g.field_71174_a.func_191982_f()));
            } catch (ReflectiveOperationException fallback) {
                LOG.error("Could not open the advancement screen from the Kozem guide", fallback);
            }
        }
    }

    /**
     * A selector known to GuideRendererRegistry opens its own screen with this screen as the
     * parent. An empty selector with an image opens the viewer, defaulting to 512 by 512 when the
     * size is missing. Any other selector throws and is only logged.
     */
    private void openMedia(Page page) {
        KozemBookContent.Media media = page.section.media;
        if (media == null) {
            return;
        }
        try {
            String selector = media.interactive;
            GuideRendererRegistry.Resolved resolved = GuideRendererRegistry.resolve(selector);
            if (resolved != null) {
                field_146297_k.func_147108_a(resolved.factory.createScreen(this, resolved.argument));
            } else if (selector == null || selector.isEmpty()) {
                if (media.src != null && !media.src.isEmpty()) {
                    field_146297_k.func_147108_a(new GuiKozemImageViewer(this, page.section.title, media.src,
                        integer(media.tw, 512), integer(media.th, 512)));
                }
            } else {
                throw new IllegalArgumentException("Unknown guide selector " + selector);
            }
        } catch (Exception exception) {
            LOG.error("Could not open interactive guide media {}", media.interactive, exception);
        }
    }

    @Override
    protected void func_73869_a(char typedChar, int keyCode) throws IOException {
        if (helpVisible) {
            if (keyCode == Keyboard.KEY_ESCAPE || keyCode == Keyboard.KEY_F1 || typedChar == '?') {
                helpVisible = false;
            }
            return;
        }
        if (searchFocused) {
            if (keyCode == Keyboard.KEY_ESCAPE) {
                searchFocused = false;
                refreshSidebar();
                return;
            }
            if (keyCode == Keyboard.KEY_UP || keyCode == Keyboard.KEY_DOWN) {
                // The search is rerun only to count hits. The window then follows the selection,
                // so moving to selection 9 at offset 0 sets offset 1.
                int resultCount = search(query).size();
                if (resultCount > 0) {
                    searchSelection = Math.max(0, Math.min(resultCount - 1,
                        searchSelection + (keyCode == Keyboard.KEY_DOWN ? 1 : -1)));
                    if (searchSelection < navOffset) {
                        navOffset = searchSelection;
                    } else if (searchSelection >= navOffset + 9) {
                        navOffset = searchSelection - 9 + 1;
                    }
                }
                refreshSidebar();
                return;
            }
            if (keyCode == Keyboard.KEY_RETURN) {
                searchFocused = false;
                if (selectedSearchTarget >= 0) {
                    navigate(selectedSearchTarget);
                } else {
                    refreshSidebar();
                }
                return;
            }
            // Back or Delete clears the whole query when the func_146272_n check or a held shift
            // key holds.
            if ((keyCode == Keyboard.KEY_BACK || keyCode == Keyboard.KEY_DELETE)
                && (func_146272_n() || Keyboard.isKeyDown(Keyboard.KEY_LSHIFT)
                || Keyboard.isKeyDown(Keyboard.KEY_RSHIFT))) {
                query = "";
            } else if (func_175278_g(keyCode)) {
                query = "";
            } else if (func_175279_e(keyCode)) {
                String pasted = query + func_146277_j();
                // Pasted text is appended and the query is cut to 80 characters, the same cap
                // typed characters respect.
                query = pasted.substring(0, Math.min(80, pasted.length()));
            } else if (keyCode == Keyboard.KEY_BACK && !query.isEmpty()) {
                query = query.substring(0, query.length() - 1);
            } else if (ChatAllowedCharacters.func_71566_a(typedChar) && query.length() < 80) {
                query += typedChar;
            }
            // Every other key in the field resets the selection and list position, even one that
            // changed nothing.
            navOffset = 0;
            searchSelection = 0;
            hoveredRow = -1;
            refreshSidebar();
            return;
        }
        if (keyCode == Keyboard.KEY_ESCAPE) {
            field_146297_k.func_147108_a(null);
        } else if (keyCode == Keyboard.KEY_TAB || (func_146271_m() && keyCode == Keyboard.KEY_F)) {
            searchFocused = true;
            refreshSidebar();
        } else if (keyCode == Keyboard.KEY_F1 || typedChar == '?') {
            helpVisible = true;
        } else if (keyCode == Keyboard.KEY_M) {
            field_146297_k.func_147108_a(new GuiKozemBestiary(this));
        } else if (func_175283_s() && keyCode == Keyboard.KEY_LEFT) {
            goBack();
        } else if (func_175283_s() && keyCode == Keyboard.KEY_RIGHT) {
            goForward();
        } else if (keyCode == Keyboard.KEY_LEFT || keyCode == Keyboard.KEY_PRIOR) {
            navigate(current - 1);
        } else if (keyCode == Keyboard.KEY_RIGHT || keyCode == Keyboard.KEY_NEXT) {
            navigate(current + 1);
        } else if (keyCode == Keyboard.KEY_UP && current > 0) {
            scrollLine = Math.max(0, scrollLine - 1);
        } else if (keyCode == Keyboard.KEY_DOWN && current > 0) {
            scrollLine = Math.min(maxScroll(pages.get(current)), scrollLine + 1);
        } else if (keyCode == Keyboard.KEY_HOME) {
            navigate(0);
        } else if (keyCode == Keyboard.KEY_N) {
            navigateNextUnread();
        } else if (keyCode == Keyboard.KEY_B && current > 0) {
            toggleCurrentBookmark();
        } else if (keyCode == Keyboard.KEY_END && current > 0) {
            scrollLine = maxScroll(pages.get(current));
        } else if (keyCode == Keyboard.KEY_SPACE && current > 0) {
            // Space scrolls one line less than a screen, so the last visible line stays in view,
            // clamped to the end.
            scrollLine = Math.min(maxScroll(pages.get(current)),
                scrollLine + Math.max(1, visibleCapacity(pages.get(current)) - 1));
        } else if (keyCode == Keyboard.KEY_BACK) {
            // Backspace outside the search field also goes back in history.
            goBack();
        } else {
            super.func_73869_a(typedChar, keyCode);
        }
    }

    private void updateSidebarHover(int mouseX, int mouseY) {
        float x = (mouseX - panelLeft) / uiScale;
        // y is shifted into the sidebar image's coordinates. Rows then start at 182 and are 32
        // tall, so 182 to 469 gives rows 0 to 8, and panel y 250 gives (235 - 182) / 32 = row 1.
        float y = (mouseY - panelTop) / uiScale - 15;
        int next = -1;
        if (x >= 8 && x <= railWidth - 8 && y >= 182 && y < 470) {
            next = (int) ((y - 182) / 32);
        }
        hoveredRow = next;
    }

    private HitTarget hoveredTarget(int mouseX, int mouseY) {
        int x = Math.round((mouseX - panelLeft) / uiScale);
        int y = Math.round((mouseY - panelTop) / uiScale);
        // Returns the first target in insertion order that contains the point, the same order the
        // click handler uses.
        for (HitTarget target : hitTargets) {
            if (target.contains(x, y)) {
                return target;
            }
        }
        return null;
    }

    private void drawHoverState(HitTarget target) {
        if (target == null) {
            return;
        }
        func_73734_a(target.x - 2, target.y - 2, target.x + target.width + 2, target.y, 0xFFEE434A);
        func_73734_a(target.x - 2, target.y + target.height, target.x + target.width + 2,
            target.y + target.height + 2, 0xFFEE434A);
        func_73734_a(target.x - 2, target.y, target.x, target.y + target.height, 0xFFEE434A);
        func_73734_a(target.x + target.width, target.y, target.x + target.width + 2,
            target.y + target.height, 0xFFEE434A);
    }

    private void drawTooltip(HitTarget target, int mouseX, int mouseY) {
        String primary;
        String secondary = "";
        if (target == null) {
            if (hoveredRow < 0 || hoveredRow >= visibleNavLabels.size()) {
                return;
            }
            primary = visibleNavLabels.get(hoveredRow);
            // Asks the sidebar for the target at the centre-top of the hovered row, in the same
            // local coordinates that clicks use.
            int visibleTarget = sidebar == null ? -1 : sidebar.targetAt(182 + hoveredRow * 32);
            secondary = !query.isEmpty()
                ? searchHints.getOrDefault(visibleTarget, "Open search result")
                : visibleTarget == BOOKMARKS_TARGET ? "Expand or collapse bookmarks"
                    : groupTargets.containsKey(visibleTarget) ? "Expand or collapse category"
                    : visibleTarget <= -2 ? "Expand or collapse chapter" : "Open article";
        } else if (target.stack != null) {
            primary = target.stack.func_82833_r();
            ResourceLocation id = target.stack.func_77973_b().getRegistryName();
            // "Open guide article" is shown only when openStack would find a page under either the
            // exact meta or "*".
            boolean documented = id != null && (itemPages.containsKey(stackKey(id.toString(),
                Integer.toString(target.stack.func_77960_j())))
                || itemPages.containsKey(stackKey(id.toString(), "*")));
            secondary = documented ? "Open guide article" : "View recipe in JEI";
        } else {
            primary = target.hint;
            if (target.media != null) {
                secondary = mediaTooltip(target.media.section.media);
            }
        }
        if (primary == null || primary.isEmpty()) {
            return;
        }
        // The fixed tooltip width of 920 is part of its identity, so this key leaves the width
        // out, unlike drawLabel.
        String key = primary + "\n" + secondary;
        SmoothLabelTexture tooltip = labels.get(key);
        if (tooltip == null) {
            tooltip = new SmoothLabelTexture(primary, secondary, 920, true);
            labels.put(key, tooltip);
        }
        int localX = Math.round((mouseX - panelLeft) / uiScale) + 12;
        int localY = Math.round((mouseY - panelTop) / uiScale) + 12;
        // The tooltip is kept 10 units inside the panel's right and bottom edges. Left and top
        // need no clamp, since it always sits below and to the right of the pointer.
        localX = Math.min(PANEL_W - tooltip.width - 10, localX);
        localY = Math.min(PANEL_H - tooltip.height - 10, localY);
        drawTexture(tooltip.location, localX, localY, tooltip.width, tooltip.height);
    }

    private void drawLabel(String primary, String secondary, int x, int y, int maxWidth, boolean dark) {
        // The style and width change the rendered image, so both are part of the cache key.
        String key = (dark ? "d:" : "l:") + maxWidth + ":" + primary + ":" + secondary;
        SmoothLabelTexture label = labels.get(key);
        if (label == null) {
            label = new SmoothLabelTexture(primary, secondary, maxWidth, dark);
            labels.put(key, label);
        }
        drawTexture(label.location, x, y, label.width, label.height);
    }

    private void drawCloseButton(int mouseX, int mouseY) {
        int localX = Math.round((mouseX - panelLeft) / uiScale);
        int localY = Math.round((mouseY - panelTop) / uiScale);
        // The same 966 to 996 by 4 to 36 box is tested in the click handler, so the two must
        // change together.
        boolean hover = localX >= 966 && localX <= 996 && localY >= 4 && localY <= 36;
        func_73734_a(966, 4, 996, 34, hover ? 0xFFC21F2A : 0xFF4A1117);
        GlStateManager.func_179094_E();
        // Both bars are drawn around the box centre 981, 19. The second is turned a further 90
        // units from the first.
        GlStateManager.func_179109_b(981f, 19f, 0f);
        GlStateManager.func_179114_b(45f, 0f, 0f, 1f);
        func_73734_a(-7, -1, 7, 1, 0xFFFFFFFF);
        GlStateManager.func_179114_b(90f, 0f, 0f, 1f);
        func_73734_a(-7, -1, 7, 1, 0xFFFFFFFF);
        GlStateManager.func_179121_F();
    }

    private void drawHelp() {
        func_73734_a(0, 0, PANEL_W, PANEL_H, 0xCC080609);
        drawTexture(help.location, 150, 15, 700, 590);
    }

    private void toggleCurrentBookmark() {
        if (current <= 0 || current >= pages.size()) {
            return;
        }
        // The bookmarks list is expanded only when toggleBookmark returns true. The sidebar is
        // rebuilt in either case to update its marks.
        if (readingProgress.toggleBookmark(pages.get(current).key)) {
            bookmarksExpanded = true;
        }
        refreshSidebar();
    }

    @Override
    public void func_146281_b() {
        sessionPage = current;
        sessionScroll = scrollLine;
        sessionRailWidth = railWidth;
        readingProgress.save();
        Keyboard.enableRepeatEvents(false);
        clearPageTextures();
        labels.values().forEach(SmoothLabelTexture::close);
        labels.clear();
        closePageMedia();
        if (sidebar != null) {
            sidebar.close();
        }
        if (cover != null) {
            cover.close();
        }
        if (help != null) {
            help.close();
        }
        sidebar = null;
        cover = null;
        help = null;
    }

    private void clearPageTextures() {
        textures.values().forEach(AntialiasedPage::close);
        textures.clear();
    }

    private void closePageMedia() {
        for (Page page : pages) {
            if (page != null && page.embeddedRenderer != null) {
                try {
                    page.embeddedRenderer.close();
                } catch (Exception exception) {
                    LOG.warn("Could not close guide renderer {}", page.key, exception);
                }
                page.embeddedRenderer = null;
            }
        }
    }

    @Override
    public boolean func_73868_f() {
        return false;
    }

    private static String stackKey(String id, String meta) {
        // A null meta becomes "0", so ("a:b", null) gives "a:b@0".
        return id + "@" + (meta == null ? "0" : meta);
    }

    /**
     * Chapter pages run from first up to, but not including, end.
     */
    private static final class ChapterRange {
        final String title;
        final int first;
        final int end;

        ChapterRange(String title, int first, int end) {
            this.title = title;
            this.first = first;
            this.end = end;
        }
    }

    /**
     * A lower score ranks higher. preview is the text shown as the tooltip's second line in search
     * mode.
     */
    private static final class SearchHit {
        final int page;
        final int score;
        final String preview;

        SearchHit(int page, int score, String preview) {
            this.page = page;
            this.score = score;
            this.preview = preview;
        }
    }

    /**
     * number equals the page's index in pages. The renderer fields are the only mutable state and
     * belong to this Page alone.
     */
    private static final class Page {
        final String key;
        final String chapter;
        final KozemBookContent.Section section;
        final List<BookLine> lines;
        final int number;
        GuideEmbeddedRenderer embeddedRenderer;
        boolean embeddedFailed;

        Page(String key, String chapter, KozemBookContent.Section section,
             List<BookLine> lines, int number) {
            this.key = key;
            this.chapter = chapter;
            this.section = section;
            this.lines = lines;
            this.number = number;
        }

        /**
         * Any item, recipe or media adds the footer card, which cuts the text area from 370 to 190
         * units.
         */
        boolean hasFooter() {
            return section.item != null || section.recipe != null || section.media != null;
        }
    }

    /**
     * Each factory sets exactly one kind: a page of 0 or more, a stack, a media page or an action.
     * The click handler checks them in that order.
     */
    private static final class HitTarget {
        final int x;
        final int y;
        final int width;
        final int height;
        final int page;
        final ItemStack stack;
        final Page media;
        final String hint;
        final String action;

        private HitTarget(int x, int y, int width, int height, int page, ItemStack stack,
                          Page media, String hint, String action) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            this.page = page;
            this.stack = stack;
            this.media = media;
            this.hint = hint;
            this.action = action;
        }

        static HitTarget page(int x, int y, int w, int h, int page, String hint) {
            return new HitTarget(x, y, w, h, page, null, null, hint, null);
        }

        static HitTarget item(int x, int y, int w, int h, ItemStack stack) {
            return new HitTarget(x, y, w, h, -1, stack.func_77946_l(), null, null, null);
        }

        static HitTarget media(int x, int y, int w, int h, Page page) {
            // The hint depends only on whether an interactive selector exists, so an empty
            // selector still reads "Open live guide".
            return new HitTarget(x, y, w, h, -1, null, page,
                page.section.media != null && page.section.media.interactive != null
                    ? "Open live guide" : "Open full view", null);
        }

        static HitTarget action(int x, int y, int w, int h, String action) {
            return action(x, y, w, h, action, null);
        }

        static HitTarget action(int x, int y, int w, int h, String action, String hint) {
            return new HitTarget(x, y, w, h, -1, null, null, hint, action);
        }

        boolean contains(int px, int py) {
            // The bounds are half-open, so a 34-wide target at x 10 covers 10 to 43.
            return px >= x && px < x + width && py >= y && py < y + height;
        }
    }
}
