// Stand-in for Minecraft 1.12.2's Minecraft (the client), written from Kozem's callers.
package net.minecraft.client;

import java.io.File;
import java.lang.reflect.Field;
import net.minecraft.client.entity.EntityPlayerSP;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.GuiScreen;
import net.minecraft.client.gui.ScaledResolution;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.client.renderer.RenderItem;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.IResourceManager;
import net.minecraft.client.resources.ClassPathResourceManager;
import net.minecraft.client.shader.Framebuffer;
import org.lwjgl.input.Keyboard;
import org.lwjgl.input.Mouse;

public class Minecraft {
    private static Minecraft instance;

    public EntityPlayerSP field_71439_g;
    public WorldClient field_71441_e;
    public final File field_71412_D;
    public GuiScreen field_71462_r;
    public int field_71443_c;
    public int field_71440_d;
    public final FontRenderer field_71466_p = new FontRenderer();
    private final TextureManager textureManager = new TextureManager();
    private final IResourceManager resourceManager = new ClassPathResourceManager();
    private final RenderItem renderItem = new RenderItem();
    private final Framebuffer framebuffer;

    /** Stand-in host: starts the client with a game folder and a display size. */
    public Minecraft(File gameDir, int displayWidth, int displayHeight) {
        this.field_71412_D = gameDir;
        this.field_71443_c = displayWidth;
        this.field_71440_d = displayHeight;
        this.framebuffer = new Framebuffer(displayWidth, displayHeight, true);
        gameDir.mkdirs();
        markKeyboardCreated();
        instance = this;
    }

    public static Minecraft func_71410_x() { return instance; }

    public TextureManager func_110434_K() { return textureManager; }

    public IResourceManager func_110442_L() { return resourceManager; }

    public RenderItem func_175599_af() { return renderItem; }

    public Framebuffer func_147110_a() { return framebuffer; }

    /** Closes the current screen and sets up the new one at the scaled display size (null closes). */
    public void func_147108_a(GuiScreen screen) {
        GuiScreen old = field_71462_r;
        if (old != null && old != screen) {
            old.func_146281_b();
        }
        field_71462_r = screen;
        if (screen != null) {
            ScaledResolution resolution = new ScaledResolution(this);
            screen.func_146280_a(this, resolution.func_78326_a(), resolution.func_78328_b());
        }
    }

    /** Stand-in host: joins a client world with a new player in it. */
    public EntityPlayerSP joinWorld(WorldClient world) {
        field_71441_e = world;
        field_71439_g = new EntityPlayerSP(this, world);
        return field_71439_g;
    }

    /** Stand-in host: runs one client tick (the open screen's updateScreen). */
    public void tick() {
        if (field_71462_r != null) {
            field_71462_r.func_73876_c();
        }
    }

    /** Stand-in host: types a key into the open screen. */
    public void typeKey(char character, int keyCode) throws java.io.IOException {
        if (field_71462_r != null) {
            field_71462_r.hostKeyTyped(character, keyCode);
        }
    }

    /** Stand-in host: presses a mouse button at scaled screen coordinates, then releases it on the pressed screen while it is still open. */
    public void click(int x, int y, int button) throws java.io.IOException {
        GuiScreen pressed = field_71462_r;
        if (pressed != null) {
            pressed.hostMouseClicked(x, y, button);
            if (field_71462_r == pressed) {
                pressed.hostMouseReleased(x, y, button);
            }
        }
    }

    /** Stand-in host: drags with a held mouse button to scaled screen coordinates. */
    public void drag(int x, int y, int button, long heldMillis) {
        if (field_71462_r != null) {
            field_71462_r.hostMouseDragged(x, y, button, heldMillis);
        }
    }

    /** Stand-in host: turns the wheel over scaled screen coordinates, then calls handleMouseInput. */
    public void wheel(int x, int y, int dwheel) throws java.io.IOException {
        if (field_71462_r == null) {
            return;
        }
        int width = Math.max(1, field_71462_r.field_146294_l);
        int height = Math.max(1, field_71462_r.field_146295_m);
        // Raw positions count from the bottom left; rounded up so the screen maps them back exactly.
        int rawX = (x * field_71443_c + width - 1) / width;
        int rawY = ((height - 1 - y) * field_71440_d + height - 1) / height;
        setMouseEvent(rawX, rawY, dwheel);
        try {
            field_71462_r.func_146274_d();
        } finally {
            setMouseEvent(rawX, rawY, 0);
        }
    }

    /** Stand-in host: draws the open screen (drawing itself does nothing). */
    public void draw(int mouseX, int mouseY, float partialTicks) {
        if (field_71462_r != null) {
            field_71462_r.func_73863_a(mouseX, mouseY, partialTicks);
        }
    }

    /** Sets lwjgl Mouse's event position (raw, Y up from the bottom) and wheel delta. */
    public static void setMouseEvent(int rawX, int rawY, int dwheel) {
        setStatic(Mouse.class, "event_x", rawX);
        setStatic(Mouse.class, "event_y", rawY);
        setStatic(Mouse.class, "event_dwheel", dwheel);
    }

    /** Stand-in host: holds a key down or releases it, as lwjgl's Keyboard.isKeyDown reports it. */
    public static void setKeyDown(int keyCode, boolean down) {
        try {
            Field field = Keyboard.class.getDeclaredField("keyDownBuffer");
            field.setAccessible(true);
            ((java.nio.ByteBuffer) field.get(null)).put(keyCode, (byte) (down ? 1 : 0));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot set key state", e);
        }
    }

    /** The real client creates the keyboard with its display; this one marks it created. */
    private static void markKeyboardCreated() {
        setStatic(Keyboard.class, "created", true);
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot set " + type.getName() + "." + name, e);
        }
    }
}
