/*
 * Runs a screenshot audit of the guide book across client ticks. prepare builds an ordered list of
 * Target entries: chapter sections as pages, interactive selectors as media, and one entry per
 * animation frame as motion. It then picks or reuses a run folder, writes the manifest and the
 * motion timelines, and sets running. clientTick works through that list one entry at a time:
 * openCurrent shows the entry's screen, a tick countdown lets it settle, and the tick either
 * records a failure or saves a PNG and calls advance. advance and finish keep status.json and
 * results.json current on disk. All state lives on the single INSTANCE, and start refuses a second
 * audit while running is true.
 */
package org.cymeza.kozem.client.book;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.ScreenShotHelper;
import net.minecraft.util.text.TextComponentString;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.eventhandler.SubscribeEvent;
import net.minecraftforge.fml.common.gameevent.TickEvent;

/**
 * Visual audit for the in-game book.  It opens every chapter page, every interactive media
 * selector and every frame of animated media, captures a screenshot of each into a run folder,
 * then restores the previous GUI.
 */
final class GuideVisualAudit {
    /**
     * The one object holding all audit state; register and start only ever act on it, so a single
     * audit exists at a time.
     */
    private static final GuideVisualAudit INSTANCE = new GuideVisualAudit();
    /**
     * Resolved against field_71412_D in prepare; each run gets its own subfolder here.
     */
    private static final String AUDIT_DIRECTORY = "logs/kozem-guide-audit";
    /**
     * Text file in the audit root whose first line names the newest run folder. newRun writes it
     * and latestRun reads it when resuming.
     */
    private static final String LATEST_POINTER = "latest-run.txt";
    /**
     * Ticks a page or media screen is left before it is judged and captured; motion frames use 10
     * or 4 instead (see openCurrent).
     */
    private static final int SETTLE_TICKS = 16;
    /**
     * 192 * 1024 * 1024 = 201,326,592 bytes; advance pauses the audit when heapHeadroom falls
     * below this.
     */
    private static final long MINIMUM_HEAP_HEADROOM = 192L * 1024L * 1024L; // 192 MiB
    private static final Gson JSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Work list for this session. On resume it holds only entries whose PNG is missing, so current
     * indexes into the shortened list.
     */
    private final List<Target> targets = new ArrayList<Target>();
    /**
     * Failure objects appended by recordFailure and copied into both results.json and status.json
     * on every write.
     */
    private final List<JsonObject> failureRecords = new ArrayList<JsonObject>();
    /**
     * Value of field_71462_r taken when the audit starts; quarantineCurrentScreen and finish pass
     * it back to func_147108_a.
     */
    private GuiScreen returnScreen;
    private ICommandSender sender;
    /**
     * Index into targets of the entry being opened or captured; also reported as
     * processedThisSession.
     */
    private int current;
    private int captured;
    private int failed;
    /**
     * Ticks left before the open target is judged; decremented once per END-phase tick.
     */
    private int settle;
    /**
     * Keeps INSTANCE from being registered on the event bus twice.
     */
    private boolean registered;
    /**
     * True from the end of a successful prepare until finish or a low-memory pause; clientTick
     * does nothing while it is false.
     */
    private boolean running;

    /** Page targets reuse one book; motion targets reuse one screen per selector. */
    private GuiKozemBook auditBook;
    /**
     * The screen built for motionSelector. Consecutive frames of the same selector only change its
     * frame instead of building a new screen.
     */
    private GuiScreen motionScreen;
    private String motionSelector;
    /**
     * The screen this target put up; a tick whose field_71462_r differs from it is never captured.
     */
    private GuiScreen expectedScreen;
    /**
     * False means the next tick must open targets.get(current) rather than count down.
     */
    private boolean targetOpen;
    /**
     * Folder of this run under the audit root. The JSON writers skip writing while it is null.
     */
    private File runRoot;

    /**
     * runRoot/screenshots; every PNG path is derived from it by screenshotFile.
     */
    private File output;
    private String mode;
    /**
     * Size of the full plan before resume filtering, kept for status.json.
     */
    private int totalTargets;
    /**
     * Number of planned entries whose PNG already existed when resuming.
     */
    private int completedBefore;

    static synchronized void register() {
        if (INSTANCE.registered) return;
        INSTANCE.registered = true;
        MinecraftForge.EVENT_BUS.register(INSTANCE);
    }

    /**
     * prepare recognizes the modes pages, media, motion and all. A call made while running only
     * sends a notice and returns.
     */
    static synchronized void start(String mode, boolean resume, ICommandSender sender) {
        if (INSTANCE.running) {
            sender.func_145747_a(new TextComponentString(
                    "[Kozem Guide] A visual audit is already running."));
            return;
        }
        INSTANCE.prepare(mode, resume, sender);
    }

    /**
     * Builds the plan in a fixed order (pages, then media, then motion), so names and file paths
     * match between a run and its resume.
     */
    private void prepare(String mode, boolean resume, ICommandSender commandSender) {
        this.mode = mode;
        this.sender = commandSender;
        commandSender.func_145747_a(new TextComponentString(
                "[Kozem Guide] Preparing the visual-audit target inventory..."));
        targets.clear();
        failureRecords.clear();

        KozemBookContent content = KozemBookContent.load();
        // Mode all sets all three flags; any other string not listed leaves all three false.
        boolean pages = "pages".equals(mode) || "all".equals(mode);
        boolean media = "media".equals(mode) || "all".equals(mode);
        boolean motion = "motion".equals(mode) || "all".equals(mode);

        if (pages) {
            for (KozemBookContent.Chapter chapter : content.chapters) {
                for (KozemBookContent.Section section : chapter.sections) {
                    // The article id is chapter:section, e.g. chapter intro with section basics
                    // gives intro:basics and the name pages/intro:basics.
                    String article = chapter.id + ":" + section.id;
                    targets.add(Target.article("pages/" + article, article));
                }
            }
        }

        // LinkedHashSet keeps first-seen order and drops a selector used by several sections, so
        // each selector yields only one media target.
        Set<String> selectors = new LinkedHashSet<String>();
        if (media || motion) {
            // Collect the interactive keys referenced by each page; the Bestiary key is expanded
            // into one selector per discovered creature.
            for (KozemBookContent.Chapter chapter : content.chapters) {
                for (KozemBookContent.Section section : chapter.sections) {
                    if (section.media != null && section.media.interactive != null
                            && !section.media.interactive.isEmpty()) {
                        selectors.add(section.media.interactive);
                    }
                }
            }
            // The entity:bestiary key itself stays in the set and is captured too, followed by one
            // entity:<id> selector per catalog entry not already present.
            if (selectors.contains("entity:bestiary")) {
                for (GuideEntityCatalog.Entry entry : GuideEntityCatalog.discover()) {
                    selectors.add("entity:" + entry.id());
                }
            }
        }
        if (media) {
            for (String selector : selectors) {
                // The factory resolves the selector lazily, so an unsupported selector only fails
                // when openCurrent calls create.
                targets.add(Target.screen("media/" + selector, screenFactory(selector)));
            }
        }
        if (motion) {
            for (String selector : selectors) {
                // Each selector is probed once here by building a throwaway screen to count its
                // frames.
                addMotionTargets(selector, commandSender);
            }
        }
        // An unknown mode enables no category and ends here. Every return before running is set
        // leaves it false, so start can be called again.
        if (targets.isEmpty()) {
            commandSender.func_145747_a(new TextComponentString(
                    "[Kozem Guide] No visual-audit targets found."));
            return;
        }

        Minecraft minecraft = Minecraft.func_71410_x();
        File auditRoot = new File(minecraft.field_71412_D, AUDIT_DIRECTORY);
        if (!auditRoot.exists() && !auditRoot.mkdirs()) {
            commandSender.func_145747_a(new TextComponentString(
                    "[Kozem Guide] Could not create " + auditRoot));
            return;
        }
        try {
            // Resume reuses the run named in latest-run.txt; otherwise a new timestamped folder is
            // made and the pointer is rewritten.
            runRoot = resume ? latestRun(auditRoot) : newRun(auditRoot);
        } catch (IOException exception) {
            commandSender.func_145747_a(new TextComponentString(
                    "[Kozem Guide] Could not prepare audit output: " + exception.getMessage()));
            return;
        }
        // latestRun returns null when the pointer file is missing, has no lines, resolves outside
        // the audit root or names no directory.
        if (runRoot == null) {
            commandSender.func_145747_a(new TextComponentString(
                    "[Kozem Guide] No previous audit run is available to resume."));
            return;
        }
        output = new File(runRoot, "screenshots");
        if (!output.exists() && !output.mkdirs()) {
            commandSender.func_145747_a(new TextComponentString(
                    "[Kozem Guide] Could not create " + output));
            return;
        }
        sender = commandSender;
        current = 0;
        captured = 0;
        failed = 0;

        // Copy of the full plan taken before resume filtering, so the manifest and timelines
        // describe every planned entry, not just the remaining ones.
        List<Target> plannedTargets = new ArrayList<Target>(targets);
        totalTargets = targets.size();
        completedBefore = 0;
        // Placed after output is set at 162, since writeMotionTimelines writes under output.
        writeMotionTimelines(plannedTargets);
        writeManifest(plannedTargets);
        if (resume) {
            int before = targets.size();
            // An entry counts as done when its PNG file exists; e.g. 120 planned entries with 45
            // PNGs on disk leave 75 targets and completedBefore 45.
            targets.removeIf(target -> screenshotFile(target).isFile());
            completedBefore = before - targets.size();
            commandSender.func_145747_a(new TextComponentString(
                    "[Kozem Guide] Resume found " + completedBefore
                            + " completed review frames."));
            if (targets.isEmpty()) {
                commandSender.func_145747_a(new TextComponentString(
                        "[Kozem Guide] The requested visual audit is already complete."));
                // running is never set on this path, so clientTick stays idle.
                writeStatus("complete");
                return;
            }
        }
        // The subfolders match the pages/, media/ and motion/ name prefixes; sanitize keeps
        // slashes, so every PNG lands inside one of them.
        if ((pages && !new File(output, "pages").exists()
                && !new File(output, "pages").mkdirs())
            || (media && !new File(output, "media").exists()
                && !new File(output, "media").mkdirs())
            || (motion && !new File(output, "motion").exists()
                && !new File(output, "motion").mkdirs())) {
            commandSender.func_145747_a(new TextComponentString(
                    "[Kozem Guide] Could not create audit subdirectories."));
            return;
        }

        // Taken only after every early return, so an aborted prepare never changes the screen that
        // will be restored.
        returnScreen = minecraft.field_71462_r;
        this.sender = commandSender;
        current = 0;
        captured = 0;
        failed = 0;
        settle = SETTLE_TICKS;
        // Once running is set, the next END-phase tick opens targets.get(0).
        running = true;
        // Cleared so the first target builds a fresh book or screen rather than reusing one from
        // an earlier session.
        auditBook = null;
        motionScreen = null;
        motionSelector = null;
        expectedScreen = null;
        targetOpen = false;
        writeStatus("running");
        this.sender.func_145747_a(new TextComponentString(
                "[Kozem Guide] Capturing " + targets.size()
                        + " review frames to " + AUDIT_DIRECTORY + "/"
                        + runRoot.getName() + "/screenshots."));
    }

    /**
     * Runs every tick while an audit is active: opens the current target, waits for it to settle,
     * then either records a renderer failure or saves a screenshot and moves on.
     */
    @SubscribeEvent
    public void clientTick(TickEvent.ClientTickEvent event) {
        // Work is done once per tick, on the END phase only.
        if (!running || event.phase != TickEvent.Phase.END) {
            return;
        }
        Minecraft minecraft = Minecraft.func_71410_x();
        if (!targetOpen) {
            // openCurrent calls finish when every remaining target fails to open, which clears
            // running; copying running into targetOpen then leaves nothing to count down.
            openCurrent();
            targetOpen = running;
            return;
        }
        // While the displayed GUI is not the one this target opened, nothing is captured, and the
        // settle window still runs out; the target fails if its screen is not shown by then.
        if (minecraft.field_71462_r != expectedScreen) {
            // The expected screen is only shown again when field_71441_e is non-null and this
            // target has an expected screen.
            if (minecraft.field_71441_e != null && expectedScreen != null) {
                // The renderer may close itself or an overlay during the settle window.  Re-own the
                // expected surface instead of capturing a different GUI.
                minecraft.func_147108_a(expectedScreen);
            }
        }
        // Pre-decrement: with settle 16 set on the opening tick, ticks 1 to 15 return here and the
        // 16th tick after opening is the one that captures.
        if (--settle > 0) {
            return;
        }

        Target target = targets.get(current);
        // A screen that is still not the expected one, a null screen, or one reporting its own
        // failure all count as a render failure instead of a capture.
        if (minecraft.field_71462_r != expectedScreen || screenFailed(minecraft.field_71462_r)) {
            sender.func_145747_a(new TextComponentString(
                    "[Kozem Guide] Renderer failed for " + target.name));
            failed++;
            recordFailure(target, "render", "Renderer reported an unavailable model or GUI", null);
            // Drops the failed screen and hands returnScreen back so the next target starts from a
            // known screen.
            quarantineCurrentScreen();
            advance();
            return;
        }
        // filename may contain slashes, e.g. pages/intro_basics.png, so the PNG is written into
        // the matching subfolder.
        String filename = sanitize(target.name) + ".png";
        File screenshot = screenshotFile(target);
        File parent = screenshot.getParentFile();
        // The folder is created here as well as in prepare, because motion targets nest one level
        // deeper, under motion/<folder>/.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            sender.func_145747_a(new TextComponentString(
                    "[Kozem Guide] Could not create frame directory for " + target.name));
            failed++;
            recordFailure(target, "filesystem", "Could not create frame directory", null);
            quarantineCurrentScreen();
            advance();
            return;
        }
        // Saved under runRoot/screenshots at the current display size.
        ScreenShotHelper.func_148259_a(runRoot, filename, minecraft.field_71443_c,
                minecraft.field_71440_d, minecraft.func_147110_a());
        // captured and failed together count targets processed this session, and advance uses
        // their sum for its progress and memory checks.
        captured++;
        advance();
    }

    /**
     * Moves to the next target after a capture or a judged failure. The status written here
     * already reflects the new index and reports completion on the last one.
     */
    private void advance() {
        current++;
        targetOpen = false;
        expectedScreen = null;
        writeStatus(current >= targets.size()
                ? (failed == 0 ? "complete" : "complete_with_failures") : "running");
        if (current >= targets.size()) {
            finish();
            return;
        }
        // A progress line every 25 targets processed this session, e.g. after 50 it reports 50 /
        // total with the captured and failed split.
        if ((captured + failed) % 25 == 0) {
            sender.func_145747_a(new TextComponentString(
                    "[Kozem Guide] Reviewed " + (captured + failed) + " / " + targets.size()
                            + " (" + captured + " captured, " + failed + " failed)."));
        }
        if ((captured + failed) % 25 == 0) {
            // On the same 25-target boundary the heap is collected first, so the headroom reading
            // reflects live data rather than garbage.
            System.gc();
            if (heapHeadroom() < MINIMUM_HEAP_HEADROOM) {
                // The pause clears running and targets but keeps runRoot and the PNGs already
                // saved; a resume then skips those by file existence.
                running = false;
                Minecraft.func_71410_x().func_147108_a(returnScreen);
                sender.func_145747_a(new TextComponentString(
                        "[Kozem Guide] Audit paused safely before memory exhaustion. "
                                + "Run /kozem guide capture " + mode + " resume to continue."));
                writeStatus("paused_low_memory");
                targets.clear();
                auditBook = null;
                motionScreen = null;
                expectedScreen = null;
            }
        }
    }

    /**
     * Opens targets.get(current), telling the kinds apart by which fields are set: article for
     * pages, motionSelector for motion frames, otherwise a plain media factory. A target that
     * throws while opening is recorded and skipped, and the loop tries the next one, calling
     * finish if none is left.
     */
    private void openCurrent() {
        while (current < targets.size()) {
            try {
                Target target = targets.get(current);
                writeStatus("opening");
                if (target.article != null) {
                    // Leaving motion mode forgets the motion screen, so a later frame of the same
                    // selector builds a new one.
                    motionScreen = null;
                    motionSelector = null;
                    // The book is built and shown once; later page targets only switch its
                    // article, so the book is not rebuilt for every page.
                    if (auditBook == null) {
                        auditBook = new GuiKozemBook(target.article);
                        Minecraft.func_71410_x().func_147108_a(auditBook);
                    } else {
                        auditBook.showArticleForAudit(target.article);
                    }
                    expectedScreen = auditBook;
                    settle = SETTLE_TICKS;
                } else if (target.motionSelector != null) {
                    // Switching to motion forgets the book, so the next page target builds and
                    // shows a new one.
                    auditBook = null;
                    boolean reuse = target.motionSelector.equals(motionSelector)
                            && motionScreen != null;
                    if (!reuse) {
                        motionScreen = target.factory.create();
                        motionSelector = target.motionSelector;
                        Minecraft.func_71410_x().func_147108_a(motionScreen);
                    }
                    // The frame is set by reflection, so any screen class offering
                    // setVisualAuditFrame(int) works; one without it throws NoSuchMethodException
                    // and the target fails to open.
                    motionScreen.getClass().getMethod("setVisualAuditFrame", int.class)
                            .invoke(motionScreen, target.motionFrame);
                    expectedScreen = motionScreen;
                    // A reused screen only changes its frame, so it is judged after 4 ticks; a
                    // newly built screen waits 10.
                    settle = reuse ? 4 : 10;
                } else {
                    auditBook = null;
                    motionScreen = null;
                    motionSelector = null;
                    expectedScreen = target.factory.create();
                    Minecraft.func_71410_x().func_147108_a(expectedScreen);
                    // Called after the screen is passed to func_147108_a, so the poster frame is
                    // applied to the screen that will be judged.
                    applyPosterFrame(expectedScreen);
                    settle = SETTLE_TICKS;
                }
                return;
            } catch (Throwable exception) {
                Throwable cause = rootCause(exception);
                sender.func_145747_a(new TextComponentString(
                        "[Kozem Guide] Capture failed for "
                                + targets.get(current).name + ": "
                                + cause.getClass().getSimpleName()
                                + (cause.getMessage() == null ? "" : " — " + cause.getMessage())));
                // The failed target is read before current moves on, so the record names the right
                // entry.
                Target failedTarget = targets.get(current);
                failed++;
                current++;
                recordFailure(failedTarget, "open", cause.getClass().getName(), cause.getMessage());
                quarantineCurrentScreen();
                writeStatus("recovering_renderer_failure");
            }
        }
        // Reached only when every remaining target failed to open.
        finish();
    }

    /**
     * Follows getCause to the innermost cause, stopping at a throwable that names itself; e.g. an
     * InvocationTargetException wrapping an IllegalStateException yields the
     * IllegalStateException, so messages name the screen's own error rather than the reflection
     * wrapper.
     */
    private static Throwable rootCause(Throwable throwable) {
        Throwable current = throwable;
        while (current.getCause() != null && current.getCause() != current) {
            current = current.getCause();
        }
        return current;
    }

    /**
     * Static audit captures one representative frame per visual: the screen's declared poster
     * frame if it has one, otherwise its final frame.  Screens that expose no frame count keep
     * their default frame.
     */
    private static void applyPosterFrame(GuiScreen screen) {
        if (screen == null) {
            return;
        }
        try {
            Object value = screen.getClass().getMethod("visualAuditFrameCount").invoke(screen);
            int frameCount = value instanceof Number ? ((Number) value).intValue() : 0;
            if (frameCount <= 0) {
                return;
            }
            // Without a declared poster the last frame is used, e.g. 8 frames give index 7.
            int poster = frameCount - 1;
            try {
                Object selected = screen.getClass().getMethod("visualAuditPosterFrame").invoke(screen);
                if (selected instanceof Number) {
                    poster = ((Number) selected).intValue();
                }
            } catch (NoSuchMethodException ignored) {
                // Without an explicit poster the final frame is used.
            }
            // Clamps a declared poster into range, e.g. 12 with 8 frames becomes 7 and -1 becomes
            // 0.
            poster = Math.max(0, Math.min(frameCount - 1, poster));
            screen.getClass().getMethod("setVisualAuditFrame", int.class).invoke(screen, poster);
        } catch (NoSuchMethodException ignored) {
            // Screens without frame support keep their default frame.
        } catch (ReflectiveOperationException exception) {
            throw new IllegalStateException(
                    "Could not select media poster frame", rootCause(exception));
        }
    }
    /**
     * Ends the session: clears running before handing returnScreen back, writes the final status
     * and results, then drops its references to the audit screens.
     */
    private void finish() {
        running = false;
        Minecraft.func_71410_x().func_147108_a(returnScreen);
        writeStatus(failed == 0 ? "complete" : "complete_with_failures");
        // Runs while running is false and current is at least targets.size(), so results.json
        // reports complete as true; targets is cleared only afterwards.
        writeResults();
        sender.func_145747_a(new TextComponentString(
                "[Kozem Guide] Visual audit complete: " + captured
                        + " frames captured, " + failed + " failed. Review PNGs in "
                        + AUDIT_DIRECTORY + "/" + runRoot.getName() + "/screenshots."));
        targets.clear();
        auditBook = null;
        motionScreen = null;
        motionSelector = null;
        expectedScreen = null;
        targetOpen = false;
    }

    /**
     * Both the resume check and the capture path use this; e.g. media/entity:bestiary maps to
     * screenshots/media/entity_bestiary.png.
     */
    private File screenshotFile(Target target) {
        return new File(output, sanitize(target.name) + ".png");
    }

    /**
     * The selector is resolved on every create call, so each call builds a new screen; a failed
     * resolution throws instead of returning null.
     */
    private static ScreenFactory screenFactory(String selector) {
        return () -> {
            GuideRendererRegistry.Resolved resolved = GuideRendererRegistry.resolve(selector);
            if (resolved == null) {
                throw new IllegalStateException("Unsupported selector " + selector);
            }
            return resolved.factory.createScreen(null, resolved.argument);
        };
    }

    /**
     * Builds one probe screen to learn the frame count and each frame's caption, then adds one
     * motion target per frame that shares the factory, so screens are built again during capture.
     * A count of one or less, or a screen without visualAuditFrameCount, adds no targets.
     */
    private void addMotionTargets(String selector, ICommandSender commandSender) {
        ScreenFactory factory = screenFactory(selector);
        try {
            GuiScreen probe = factory.create();
            Object countValue = probe.getClass().getMethod("visualAuditFrameCount").invoke(probe);
            int count = countValue instanceof Number ? ((Number) countValue).intValue() : 0;
            if (count <= 1) {
                return;
            }
            // The caption is read after each frame is set, so it belongs to that frame; e.g. index
            // 2 of 5 falls back to Frame 3 of 5 when the caption method is absent or returns blank
            // text.
            for (int frame = 0; frame < count; frame++) {
                probe.getClass().getMethod("setVisualAuditFrame", int.class).invoke(probe, frame);
                String caption = "Frame " + (frame + 1) + " of " + count;
                try {
                    Object value = probe.getClass().getMethod("visualAuditCaption").invoke(probe);
                    if (value != null && !value.toString().trim().isEmpty()) {
                        caption = value.toString();
                    }
                } catch (ReflectiveOperationException ignored) {
                    // Captions improve timelines but are not necessary for capturing pixels.
                }
                String folder = motionFolder(selector);
                // Frame numbers are zero-padded to three digits, e.g. selector entity:bestiary
                // frame 4 gives motion/entity_bestiary/frame-004.
                targets.add(Target.motion("motion/" + folder + "/frame-"
                                + String.format(Locale.ROOT, "%03d", frame), factory, selector,
                        frame, count, caption));
            }
        } catch (NoSuchMethodException ignored) {
            // Screens without frame support produce no motion targets.
        } catch (Exception exception) {
            Throwable cause = exception;
            while (cause.getCause() != null && cause.getCause() != cause) {
                cause = cause.getCause();
            }
            commandSender.func_145747_a(new TextComponentString(
                    "[Kozem Guide] Could not storyboard " + selector + ": "
                            + cause.getClass().getSimpleName()
                            + (cause.getMessage() == null ? "" : " — " + cause.getMessage())));
        }
    }

    /**
     * Groups motion targets by selector in plan order and writes a timeline.json in each
     * selector's folder plus motion/index.json listing them. A folder that cannot be created is
     * skipped and left out of the index.
     */
    private void writeMotionTimelines(List<Target> plannedTargets) {
        if (output == null) {
            return;
        }
        Map<String, List<Target>> sequences = new LinkedHashMap<String, List<Target>>();
        for (Target target : plannedTargets) {
            if (target.motionSelector != null) {
                sequences.computeIfAbsent(target.motionSelector,
                        ignored -> new ArrayList<Target>()).add(target);
            }
        }
        JsonArray indexEntries = new JsonArray();
        for (Map.Entry<String, List<Target>> sequence : sequences.entrySet()) {
            String folder = motionFolder(sequence.getKey());
            File directory = new File(output, "motion/" + folder);
            if (!directory.exists() && !directory.mkdirs()) {
                continue;
            }
            JsonObject timeline = new JsonObject();
            timeline.addProperty("format", 1);
            timeline.addProperty("selector", sequence.getKey());
            timeline.addProperty("reviewFormat", "lossless-deterministic-storyboard");
            timeline.addProperty("recommendedSecondsPerFrame", 1.5F);
            timeline.addProperty("frameCount", sequence.getValue().size());
            JsonArray frames = new JsonArray();
            for (Target target : sequence.getValue()) {
                JsonObject frame = new JsonObject();
                frame.addProperty("index", target.motionFrame);
                // File names match the frame-NNN tail of each motion target name, so the captured
                // PNGs sit next to this timeline.
                frame.addProperty("file", "frame-"
                        + String.format(Locale.ROOT, "%03d", target.motionFrame) + ".png");
                frame.addProperty("caption", target.caption);
                frames.add(frame);
            }
            timeline.add("frames", frames);
            try {
                Files.write(new File(directory, "timeline.json").toPath(),
                        JSON.toJson(timeline).getBytes(StandardCharsets.UTF_8));
            } catch (IOException exception) {
                if (sender != null) {
                    sender.func_145747_a(new TextComponentString(
                            "[Kozem Guide] Could not write motion timeline: "
                                    + exception.getMessage()));
                }
            }

            // The index entry is added even when the timeline write above failed.
            JsonObject indexEntry = new JsonObject();
            indexEntry.addProperty("selector", sequence.getKey());
            indexEntry.addProperty("folder", folder);
            indexEntry.addProperty("frameCount", sequence.getValue().size());
            indexEntry.addProperty("timeline", folder + "/timeline.json");
            indexEntries.add(indexEntry);
        }
        JsonObject index = new JsonObject();
        index.addProperty("format", 1);
        index.addProperty("reviewFormat", "lossless-deterministic-storyboard");
        index.addProperty("sequenceCount", indexEntries.size());
        index.add("sequences", indexEntries);
        File motionRoot = new File(output, "motion");
        if (!motionRoot.exists() && !motionRoot.mkdirs()) {
            return;
        }
        // No index is written when there are no sequences, though the motion folder has been
        // created by then.
        if (indexEntries.size() == 0) {
            return;
        }
        try {
            Files.write(new File(motionRoot, "index.json").toPath(),
                    JSON.toJson(index).getBytes(StandardCharsets.UTF_8));
        } catch (IOException exception) {
            if (sender != null) {
                sender.func_145747_a(new TextComponentString(
                        "[Kozem Guide] Could not write motion index: "
                                + exception.getMessage()));
            }
        }
    }

    /**
     * Lists every planned target, including ones a resume will skip, with its PNG path relative to
     * runRoot; kind is chosen in the same order openCurrent checks the fields.
     */
    private void writeManifest(List<Target> plannedTargets) {
        if (runRoot == null) {
            return;
        }
        JsonObject manifest = new JsonObject();
        manifest.addProperty("format", 1);
        manifest.addProperty("mode", mode);
        manifest.addProperty("targetCount", plannedTargets.size());
        manifest.addProperty("output", "screenshots");
        JsonArray entries = new JsonArray();
        for (Target target : plannedTargets) {
            JsonObject entry = new JsonObject();
            entry.addProperty("target", target.name);
            entry.addProperty("file", "screenshots/" + sanitize(target.name) + ".png");
            entry.addProperty("kind", target.article != null ? "page"
                    : (target.motionSelector != null ? "motion" : "media"));
            if (target.article != null) {
                entry.addProperty("article", target.article);
            }
            if (target.motionSelector != null) {
                entry.addProperty("selector", target.motionSelector);
                entry.addProperty("frame", target.motionFrame);
                entry.addProperty("frameCount", target.motionFrames);
                entry.addProperty("caption", target.caption);
            }
            entries.add(entry);
        }
        manifest.add("targets", entries);
        writeJson(new File(runRoot, "manifest.json"), manifest, "audit manifest");
    }

    /**
     * Each failure rewrites results.json at once, so failures already seen reach disk even if the
     * run stops later.
     */
    private void recordFailure(Target target, String phase, String error, String message) {
        JsonObject failure = new JsonObject();
        failure.addProperty("target", target == null ? "unknown" : target.name);
        failure.addProperty("phase", phase);
        failure.addProperty("error", error);
        if (message != null && !message.trim().isEmpty()) {
            failure.addProperty("message", message);
        }
        failure.addProperty("recordedAt", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                .format(new Date()));
        failureRecords.add(failure);
        writeResults();
    }

    /**
     * Counts cover this session only; processedThisSession is current, which also includes targets
     * that failed to open.
     */
    private void writeResults() {
        if (runRoot == null) {
            return;
        }
        JsonObject results = new JsonObject();
        results.addProperty("format", 1);
        results.addProperty("run", runRoot.getName());
        results.addProperty("mode", mode);
        results.addProperty("capturedThisSession", captured);
        results.addProperty("failedThisSession", failed);
        results.addProperty("processedThisSession", current);
        // True only after finish or the exhausted-plan path, once running is false and current has
        // reached the end of targets.
        results.addProperty("complete", !running && current >= targets.size());
        JsonArray failures = new JsonArray();
        for (JsonObject failure : failureRecords) {
            failures.add(failure);
        }
        results.add("failures", failures);
        writeJson(new File(runRoot, "results.json"), results, "audit results");
    }

    /**
     * Remove renderer-owned state before moving on.  The previous book/media screen may emit a
     * second exception during close; that close exception is intentionally secondary to the render
     * failure already recorded.
     */
    private void quarantineCurrentScreen() {
        // auditBook is left set, so a following page target switches its article and relies on the
        // re-show step in clientTick to bring it back.
        motionScreen = null;
        motionSelector = null;
        expectedScreen = null;
        try {
            Minecraft.func_71410_x().func_147108_a(returnScreen);
        } catch (RuntimeException ignored) {
            // If func_147108_a throws, returnScreen is assigned to field_71462_r directly instead.
            Minecraft.func_71410_x().field_71462_r = returnScreen;
        }
    }

    /**
     * Writes a .tmp sibling first, then deletes the old file and renames, so a half-written file
     * never sits under the final name.
     */
    private void writeJson(File destination, JsonObject value, String label) {
        File temporary = new File(destination.getParentFile(), destination.getName() + ".tmp");
        try {
            Files.write(temporary.toPath(), JSON.toJson(value).getBytes(StandardCharsets.UTF_8));
            if (destination.exists() && !destination.delete()) {
                throw new IOException("could not replace " + destination.getName());
            }
            if (!temporary.renameTo(destination)) {
                throw new IOException("could not publish " + destination.getName());
            }
        } catch (IOException exception) {
            if (sender != null) {
                sender.func_145747_a(new TextComponentString(
                        "[Kozem Guide] Could not update " + label + ": "
                                + exception.getMessage()));
            }
        }
    }

    /**
     * The name is run- plus a millisecond timestamp; if that folder exists, -1, -2 and so on are
     * appended until an unused name is found.
     */
    private static File newRun(File auditRoot) throws IOException {
        String base = "run-" + new SimpleDateFormat("yyyyMMdd-HHmmss-SSS").format(new Date());
        File run = new File(auditRoot, base);
        for (int suffix = 1; run.exists(); suffix++) {
            run = new File(auditRoot, base + "-" + suffix);
        }
        if (!run.mkdirs()) {
            throw new IOException("could not create " + run);
        }
        // The pointer file is overwritten with only this run's name, so a later resume continues
        // this run.
        Files.write(new File(auditRoot, LATEST_POINTER).toPath(),
                Collections.singletonList(run.getName()), StandardCharsets.UTF_8);
        return run;
    }

    private static File latestRun(File auditRoot) throws IOException {
        File pointer = new File(auditRoot, LATEST_POINTER);
        if (!pointer.isFile()) {
            return null;
        }
        List<String> lines = Files.readAllLines(pointer.toPath(), StandardCharsets.UTF_8);
        if (lines.isEmpty()) {
            return null;
        }
        File run = new File(auditRoot, lines.get(0).trim());
        // Comparing canonical paths against the root plus a separator rejects a pointer line such
        // as ../other that resolves outside the audit root.
        String rootPath = auditRoot.getCanonicalPath() + File.separator;
        if (!run.getCanonicalPath().startsWith(rootPath) || !run.isDirectory()) {
            return null;
        }
        return run;
    }

    /**
     * Publishes status.json with the same temporary-then-rename steps as writeJson, at format 2,
     * and names the next target while one is left.
     */
    private void writeStatus(String state) {
        if (runRoot == null) {
            return;
        }
        JsonObject status = new JsonObject();
        status.addProperty("format", 2);
        status.addProperty("mode", mode);
        status.addProperty("state", state);
        status.addProperty("run", runRoot.getName());
        status.addProperty("output", "screenshots");
        status.addProperty("motionFormat", "numbered PNG keyframes plus timeline.json");
        status.addProperty("totalTargets", totalTargets);
        status.addProperty("completedBeforeResume", completedBefore);
        status.addProperty("capturedThisSession", captured);
        status.addProperty("failedThisSession", failed);
        status.addProperty("processedThisSession", current);
        // Clamped at zero, since current can pass targets.size() and a pause clears targets.
        status.addProperty("remainingThisSession", Math.max(0, targets.size() - current));
        if (current < targets.size()) {
            status.addProperty("nextTarget", targets.get(current).name);
        }
        JsonArray failures = new JsonArray();
        for (JsonObject failure : failureRecords) {
            failures.add(failure);
        }
        status.add("failures", failures);
        status.addProperty("updatedAt", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ")
                .format(new Date()));
        File temporary = new File(runRoot, "status.json.tmp");
        File destination = new File(runRoot, "status.json");
        try {
            Files.write(temporary.toPath(), JSON.toJson(status).getBytes(StandardCharsets.UTF_8));
            if (destination.exists() && !destination.delete()) {
                throw new IOException("could not replace status.json");
            }
            if (!temporary.renameTo(destination)) {
                throw new IOException("could not publish status.json");
            }
        } catch (IOException exception) {
            if (sender != null) {
                sender.func_145747_a(new TextComponentString(
                        "[Kozem Guide] Could not update audit status: " + exception.getMessage()));
            }
        }
    }

    /**
     * maxMemory minus used heap (total minus free), e.g. 2048 MiB max with 1900 MiB used leaves
     * 148 MiB, under the 192 MiB floor.
     */
    private static long heapHeadroom() {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }
    private static boolean screenFailed(GuiScreen screen) {
        if (screen == null) {
            // A renderer may catch its own exception and close the current screen.  Treat that as
            // a failed target instead of saving whichever parent screen is currently displayed.
            return true;
        }
        // The book is asked directly; other screens answer through a reflective
        // hasVisualAuditFailure, and a screen without it, or one returning a non-Boolean, counts
        // as healthy.
        if (screen instanceof GuiKozemBook) {
            return ((GuiKozemBook) screen).hasVisualAuditFailure();
        }
        try {
            Object value = screen.getClass().getMethod("hasVisualAuditFailure").invoke(screen);
            return value instanceof Boolean && ((Boolean) value);
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    /**
     * Lowercases, turns each run of characters outside a-z, 0-9, dot, underscore, slash and hyphen
     * into one underscore, and keeps slashes as folder separators; e.g. pages/Intro:Basics becomes
     * pages/intro_basics.
     */
    private static String sanitize(String value) {
        return value.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9._/-]+", "_").replace(':', '_');
    }

    /**
     * Flattens a selector into one folder name, e.g. entity:foo/bar becomes entity_foo_bar.
     */
    private static String motionFolder(String selector) {
        return sanitize(selector).replace('/', '_');
    }

    /** Creates a fresh screen for a media or motion target. */
    @FunctionalInterface
    private interface ScreenFactory {
        /**
         * May throw any exception; openCurrent records it as an open failure and addMotionTargets
         * reports it and drops the selector.
         */
        GuiScreen create() throws Exception;
    }

    /**
     * One screenshot to capture.  Names are prefixed with `pages/`, `media/` or `motion/` so
     * batches remain distinguishable.
     */
    private static final class Target {
        /**
         * Used as the label in messages and, after sanitize, as the PNG path under output.
         */
        final String name;
        /**
         * Set only for page targets; openCurrent checks it before the other kinds.
         */
        final String article;
        final ScreenFactory factory;
        /**
         * Set only for motion targets, where motionFrame is a 0-based index and motionFrames the
         * probed count; other kinds carry -1 and 0.
         */
        final String motionSelector;
        final int motionFrame;
        final int motionFrames;
        /**
         * Frame caption from the probe, written to the manifest and the motion timeline.
         */
        final String caption;

        private Target(String name, String article, ScreenFactory factory, String motionSelector,
                int motionFrame, int motionFrames, String caption) {
            this.name = name;
            this.article = article;
            this.factory = factory;
            this.motionSelector = motionSelector;
            this.motionFrame = motionFrame;
            this.motionFrames = motionFrames;
            this.caption = caption;
        }

        static Target article(String name, String article) {
            return new Target(name, article, null, null, -1, 0, null);
        }

        static Target screen(String name, ScreenFactory factory) {
            return new Target(name, null, factory, null, -1, 0, null);
        }

        static Target motion(String name, ScreenFactory factory, String selector, int frame,
                int frames, String caption) {
            return new Target(name, null, factory, selector, frame, frames, caption);
        }
    }
}
