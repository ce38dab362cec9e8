/*
 * Shows a catalog of discovered living entities one at a time as a rotatable, zoomable model that
 * loops through named preview states such as idle, movement, attack, hurt and death. selectEntity
 * builds the state list for the chosen entry. Each draw calls progress() for the loop phase and
 * applyState() to pose the entity, then drawEntity renders it. Timing is shared through
 * animationStarted, pausedAt and paused, which the key handlers and replay() shift so that pausing
 * resumes at the same phase. The visualAudit methods let an outside caller step through states at
 * a fixed phase, and rendering exceptions are caught and stored.
 */
package org.cymeza.kozem.client.book;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.inventory.GuiInventory;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IRangedAttackMob;
import net.minecraft.util.EnumHand;
import net.minecraft.util.math.MathHelper;

import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public final class GuiKozemBestiary extends GuiScreen {
    /**
     * Upper bound used by fittedScale, also exposed through maximumEntityScale().
     */
    private static final int MAX_ENTITY_SCALE = 560;

    private final GuiScreen parent;
    private final List<GuideEntityCatalog.Entry> entries;
    private int entityIndex;
    private int stateIndex;
    private EntityLivingBase entity;
    private List<String> states = Collections.emptyList();
    private float yaw;
    private float zoom = 1.0F;
    private boolean dragging;
    private int lastMouseX;
    private boolean paused;
    private long animationStarted = System.currentTimeMillis();
    private long pausedAt;
    /**
     * Last RuntimeException from posing or rendering; it is shown as a message, reported by
     * hasVisualAuditFailure, and reset whenever an entity is selected.
     */
    private RuntimeException visualAuditFailure;

    public GuiKozemBestiary(GuiScreen parent) {
        this(parent, null);
    }

    public GuiKozemBestiary(GuiScreen parent, String requestedEntity) {
        this.parent = parent;
        // The attack adapters are registered with the renderer defaults.
        GuideRendererRegistry.bootstrapDefaults();
        this.entries = GuideEntityCatalog.discover();
        int requestedIndex = GuideEntityCatalog.indexOf(entries, requestedEntity);
        // A negative index, as for a null or blank request, falls back to the first entry.
        selectEntity(Math.max(0, requestedIndex));
        // Without autoplay the screen opens frozen: pausedAt equals the start time that replay()
        // just set, so progress() returns 0 until unpaused.
        paused = !GuidePreferences.autoplay();
        if (paused) {
            pausedAt = animationStarted;
        }
    }

    /**
     * Draws only the entity, without chrome, into a caller's rectangle. The scale is also
     * multiplied by the entry's preview scale, and the feet sit 10 pixels above the bottom edge.
     * Failures are recorded as in the full-screen draw.
     */
    public void renderEmbedded(int x, int y, int width, int height) {
        if (entity == null) {
            return;
        }
        try {
            applyState(progress());
            float presentationScale = GuideEntityCatalog.previewScale(
                    entries.get(entityIndex).id(), true);
            drawEntity(x + width / 2, y + height - 10,
                    fittedScale(width, height) * presentationScale * zoom, yaw, entity);
        } catch (RuntimeException exception) {
            visualAuditFailure = exception;
        }
    }

    /**
     * Full-screen draw: two background fills, then either a fallback message or the posed entity
     * plus chrome with controls, group, encounter, state, subtitle and a position such as "3 /
     * 12".
     */
    @Override public void func_73863_a(int mouseX, int mouseY, float partialTicks) {
        func_73733_a(0, 0, this.field_146294_l, this.field_146295_m, -15656155, -13877942);
        func_73733_a(Math.round(this.field_146294_l * 0.12F), 88,
                Math.round(this.field_146294_l * 0.88F), this.field_146295_m - 118,
                -10059122, -12691870);
        // entity is null when the catalog is empty, or when the selected entry's create() returned
        // null.
        if (entity == null) {
            KozemPreviewChrome.draw("BESTIARY", "ESC Return",
                    entries.isEmpty()
                            ? "No living entities were discovered"
                            : "Select an entity after joining a world",
                    this.field_146294_l, this.field_146295_m);
            return;
        }
        try {
            applyState(progress());
            int stageWidth = Math.round(this.field_146294_l * 0.72F);
            // Short screens keep at least 80 pixels of stage height; a height of 280 gives max(80,
            // 50) = 80.
            int stageHeight = Math.max(80, this.field_146295_m - 230);
            drawEntity(this.field_146294_l / 2, this.field_146295_m - 126,
                    fittedScale(stageWidth, stageHeight) * zoom, yaw, entity);
        } catch (RuntimeException exception) {
            visualAuditFailure = exception;
        }
        // The chrome still draws after a render failure, because the exception was caught above.
        GuideEntityCatalog.Entry entry = entries.get(entityIndex);
        String state = states.get(stateIndex);
        KozemPreviewChrome.draw(entry.group() + "  •  " + entry.displayName(entity),
                "LEFT / RIGHT State  •  [ / ] Creature  •  SPACE Pause  •  R Replay  •  A Autoplay  •  O Reduced motion  •  L Slow  •  DRAG Rotate  •  WHEEL Zoom  •  ESC Return",
                entry.encounter() + "  •  " + state + "  •  " + subtitle(state)
                        + "  •  " + (entityIndex + 1) + " / " + entries.size(),
                this.field_146294_l, this.field_146295_m);
        if (visualAuditFailure != null) {
            this.func_73732_a(this.field_146289_q,
                    "Renderer unavailable: " + visualAuditFailure.getClass().getSimpleName(),
                    this.field_146294_l / 2, 54, 0xFFFF6B76);
        }
    }

    /**
     * Wraps the index with floorMod so [ and ] cycle: with 5 entries, -1 becomes 4 and 5 becomes
     * 0. The state list is Idle, Movement, Hostile if the entity has attack behavior, then the
     * adapter's own states, or Attack, or "No attack behavior", and finally Hurt and Death. A null
     * create() leaves a single "Unavailable" state so index 0 stays valid.
     */
    private void selectEntity(int requested) {
        this.visualAuditFailure = null;
        if (entries.isEmpty()) {
            entity = null;
            return;
        }
        entityIndex = Math.floorMod(requested, entries.size());
        entity = entries.get(entityIndex).create();
        if (entity == null) {
            states = Collections.singletonList("Unavailable");
            stateIndex = 0;
            return;
        }
        List<String> discovered = new ArrayList<String>(Arrays.asList("Idle", "Movement"));
        boolean hostile = GuideEntityCatalog.hasAttackBehavior(entity);
        if (hostile) {
            discovered.add("Hostile");
        }
        GuideAttackAdapter<EntityLivingBase> adapter =
                GuideAttackAdapterRegistry.find(entity);
        if (adapter != null) {
            discovered.addAll(adapter.states(entity));
        } else if (hostile) {
            discovered.add("Attack");
        } else {
            discovered.add("No attack behavior");
        }
        discovered.add("Hurt");
        discovered.add("Death");
        // stateIndex is reset to 0 so it stays in range for the new list, and replay() restarts
        // the loop.
        this.states = Collections.unmodifiableList(discovered);
        stateIndex = 0;
        replay();
    }

    /**
     * Clears the animation fields first so that values from the previous state don't carry over,
     * then poses the entity for the current state. An adapter handles a state only if it lists it;
     * otherwise the built-in branches apply, and Idle and "No attack behavior" get only the reset.
     */
    private void applyState(float progress) {
        if (entity == null) {
            return;
        }
        entity.field_70721_aZ = 0.0F;
        entity.field_184619_aG = 0.0F;
        entity.field_70737_aN = 0;
        entity.field_70725_aQ = 0;
        String state = states.get(stateIndex);
        GuideAttackAdapter<EntityLivingBase> adapter =
                GuideAttackAdapterRegistry.find(entity);
        if (adapter != null && adapter.states(entity).contains(state)) {
            adapter.apply(entity, state, progress);
        } else if ("Movement".equals(state)) {
            // Sweeps from 0 to 8 over one loop; progress 0.5 gives 4.0.
            entity.field_184619_aG = progress * 8.0F;
            entity.field_70721_aZ = 0.8F;
        } else if ("Hostile".equals(state)) {
            entity.field_70125_A = -8.0F;
        } else if ("Attack".equals(state)) {
            entity.func_184609_a(EnumHand.MAIN_HAND);
            entity.field_70733_aJ = progress;
        } else if ("Hurt".equals(state)) {
            entity.field_70738_aO = 10;
            // Counts down from 10 to a floor of 1: progress 0 gives 10, 0.5 gives 5, and 0.99
            // rounds to 0, which is raised to 1.
            entity.field_70737_aN = Math.max(1, Math.round((1.0F - progress) * 10.0F));
        } else if ("Death".equals(state)) {
            // Rises from 0 toward 20 over the loop; progress 0.5 gives 10.
            entity.field_70725_aQ = Math.round(progress * 20.0F);
        }
    }

    /**
     * Adapter subtitles take priority for states the adapter lists. The Attack text depends on
     * whether the entity implements IRangedAttackMob, and Idle, Movement and Hostile share the
     * final default.
     */
    private String subtitle(String state) {
        GuideAttackAdapter<EntityLivingBase> adapter =
                GuideAttackAdapterRegistry.find(entity);
        if (adapter != null && adapter.states(entity).contains(state)) {
            return adapter.subtitle(entity, state);
        }
        if ("No attack behavior".equals(state)) {
            return "This creature has no attack to demonstrate";
        }
        if ("Attack".equals(state)) {
            return entity instanceof IRangedAttackMob
                    ? "Watch the ranged wind-up; break line of sight or move before release"
                    : "Watch the swing; step outside melee range before it connects";
        }
        if ("Hurt".equals(state)) {
            return "Damage feedback confirms the hit registered";
        }
        if ("Death".equals(state)) {
            return "The renderer's supported defeat state";
        }
        return "Rotate and zoom to learn the creature's silhouette";
    }

    /**
     * Phase of the loop in [0, 1): elapsed time modulo 2400 ms, or 4800 ms with slow playback. For
     * example, 3600 ms elapsed at normal speed gives 1200 / 2400 = 0.5. While paused, the clock
     * stops at pausedAt.
     */
    private float progress() {
        long now = paused ? pausedAt : System.currentTimeMillis();
        long duration = GuidePreferences.slowPlayback() ? 4800L : 2400L;
        return (float) ((now - animationStarted) % duration) / duration;
    }

    /**
     * At least 1, so a caller always has a frame to request.
     */
    public int visualAuditFrameCount() {
        return Math.max(1, states.size());
    }

    /**
     * Selects a state by frame number, limited to the list, and freezes the loop at phase 0.62.
     * Backdating animationStarted by round(2400 × 0.62) = 1488 ms gives 1488 / 2400, and the same
     * ratio holds at 4800 ms.
     */
    public void setVisualAuditFrame(int frame) {
        if (states.isEmpty()) {
            return;
        }
        stateIndex = MathHelper.func_76125_a(frame, 0, states.size() - 1);
        long now = System.currentTimeMillis();
        long duration = GuidePreferences.slowPlayback() ? 4800L : 2400L;
        animationStarted = now - Math.round(duration * 0.62F);
        pausedAt = now;
        paused = true;
        applyState(progress());
    }

    public String visualAuditCaption() {
        if (entity == null || states.isEmpty()) {
            return "Entity unavailable";
        }
        String state = states.get(stateIndex);
        return entries.get(entityIndex).displayName(entity) + " — " + state
                + " — " + subtitle(state);
    }

    /**
     * Frame 0 is the first state, which is Idle whenever an entity was created.
     */
    public int visualAuditPosterFrame() {
        return 0;
    }

    public boolean hasVisualAuditFailure() {
        return visualAuditFailure != null;
    }

    /**
     * Picks the largest integer scale that fits 62% of the width and 78% of the height, bounded by
     * 14 and MAX_ENTITY_SCALE. Entity sizes under 0.35 count as 0.35, so tiny models don't inflate
     * the scale. A 0.6 by 1.8 entity in 400 by 300 gives 413 by width and 130 by height, so the
     * scale is 130.
     */
    private int fittedScale(int availableWidth, int availableHeight) {
        float modelWidth = Math.max(0.35F, entity.field_70130_N);
        float modelHeight = Math.max(0.35F, entity.field_70131_O);
        float byWidth = availableWidth * 0.62F / modelWidth;
        float byHeight = availableHeight * 0.78F / modelHeight;
        return MathHelper.func_76125_a(
                Math.round(Math.min(byWidth, byHeight)), 14, MAX_ENTITY_SCALE);
    }

    public static int maximumEntityScale() {
        return MAX_ENTITY_SCALE;
    }

    private static void drawEntity(
            int x,
            int y,
            float requestedScale,
            float yaw,
            EntityLivingBase entity) {
        // The finally block ends the lighting setup even when rendering throws, before the caller
        // records the exception.
        GuideEntityLighting.begin();
        try {
            GuiInventory.func_147046_a(x, y, Math.max(1, Math.round(requestedScale)),
                    yaw, 0.0F, entity);
        } finally {
            GuideEntityLighting.end();
        }
    }

    /**
     * Restarts the loop at phase 0; pausedAt is also set so that a paused screen shows the start.
     */
    private void replay() {
        animationStarted = System.currentTimeMillis();
        pausedAt = animationStarted;
    }

    /**
     * Each recognized key returns early; only other keys reach the superclass handler.
     */
    @Override protected void func_73869_a(char typedChar, int keyCode)
            throws IOException {
        if (keyCode == Keyboard.KEY_ESCAPE) {
            this.field_146297_k.func_147108_a(parent);
            return;
        }
        if (keyCode == Keyboard.KEY_LBRACKET) {
            selectEntity(entityIndex - 1);
            return;
        }
        if (keyCode == Keyboard.KEY_RBRACKET) {
            selectEntity(entityIndex + 1);
            return;
        }
        if (keyCode == Keyboard.KEY_LEFT || keyCode == Keyboard.KEY_RIGHT) {
            // An empty catalog leaves no states to step through.
            if (!states.isEmpty()) {
                stateIndex = Math.floorMod(stateIndex + (keyCode == Keyboard.KEY_RIGHT
                        ? 1 : -1), states.size());
                replay();
            }
            return;
        }
        if (keyCode == Keyboard.KEY_SPACE) {
            if (paused) {
                // Shifts the start by the paused time so the loop resumes where it stopped. If
                // paused 1000 ms into the loop for 5000 ms, the start moves 5000 ms later and
                // progress resumes at 1000 ms.
                animationStarted += System.currentTimeMillis() - pausedAt;
                paused = false;
            } else {
                pausedAt = System.currentTimeMillis();
                paused = true;
            }
            return;
        }
        if (keyCode == Keyboard.KEY_R) {
            replay();
            paused = false;
            return;
        }
        if (keyCode == Keyboard.KEY_A) {
            // Autoplay is read only in the constructor, so the toggle affects how the next
            // bestiary screen opens.
            GuidePreferences.toggleAutoplay();
            return;
        }
        if (keyCode == Keyboard.KEY_O) {
            GuidePreferences.toggleReducedMotion();
            // Turning reduced motion on freezes the loop at the current moment; turning it off
            // resumes on the live clock without shifting animationStarted.
            paused = GuidePreferences.reducedMotion();
            pausedAt = System.currentTimeMillis();
            return;
        }
        if (keyCode == Keyboard.KEY_L) {
            GuidePreferences.toggleSlowPlayback();
            // The loop length changes, so restarting avoids a jump in phase from the new modulus.
            replay();
            return;
        }
        super.func_73869_a(typedChar, keyCode);
    }

    @Override protected void func_73864_a(int mouseX, int mouseY, int button)
            throws IOException {
        if (button == 0) {
            dragging = true;
            lastMouseX = mouseX;
        }
    }

    @Override protected void func_146286_b(int mouseX, int mouseY, int state) {
        dragging = false;
    }

    @Override protected void func_146273_a(int mouseX, int mouseY,
            int button, long elapsed) {
        if (dragging) {
            // Each pixel of horizontal drag adds one to yaw, with no bound.
            this.yaw += mouseX - lastMouseX;
            lastMouseX = mouseX;
        }
    }

    @Override public void func_146274_d() throws IOException {
        super.func_146274_d();
        int wheel = Mouse.getEventDWheel();
        if (wheel != 0) {
            // Each wheel notch up multiplies zoom by 1.12 and each notch down by 0.89, bounded by
            // 0.45 and 2.4; one notch up then one down leaves 0.9968 of the start.
            zoom = MathHelper.func_76131_a(zoom * (wheel > 0 ? 1.12F : 0.89F),
                    0.45F, 2.4F);
        }
    }

    @Override public boolean func_73868_f() {
        return true;
    }

    /**
     * Runs a fresh discovery, independent of any open screen.
     */
    public static int discoveredLivingEntityCount() {
        return GuideEntityCatalog.discover().size();
    }
}
