// Stand-in host: does Forge's and the client's part in loading Kozem, then runs a client loop that
// reads typed lines. Not a class of the real game.
package standin.host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import mezz.jei.api.JEIPlugin;
import mezz.jei.standin.StandinJei;
import net.minecraft.block.Block;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.WorldClient;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipe;
import net.minecraft.nbt.JsonToNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.storage.loot.LootTable;
import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.client.event.ModelRegistryEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.common.StandInLoader;
import net.minecraftforge.fml.common.event.FMLInitializationEvent;
import net.minecraftforge.fml.common.event.FMLLoadCompleteEvent;
import net.minecraftforge.fml.common.event.FMLPostInitializationEvent;
import net.minecraftforge.fml.common.event.FMLPreInitializationEvent;
import net.minecraftforge.fml.common.eventhandler.Event;
import net.minecraftforge.fml.common.gameevent.TickEvent;
import net.minecraftforge.fml.common.registry.ForgeRegistries;
import net.minecraftforge.fml.common.registry.VillagerRegistry;
import net.minecraftforge.fml.relauncher.Side;
import org.lwjgl.input.Keyboard;

public final class KozemHost {
    private static final Object END = new Object();
    private static Minecraft minecraft;
    private static StandinJei jei;
    private static final List<Object> MODS = new ArrayList<>();

    private KozemHost() {
    }

    /** Usage: KozemHost [game folder]. Loads the mods, then reads lines from standard input. */
    public static void main(String[] args) throws Exception {
        start(new File(args.length > 0 ? args[0] : "run"));
        final LinkedBlockingQueue<Object> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (Exception ignored) {
                // End of input either way.
            }
            lines.add(END);
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long next = System.currentTimeMillis() + 50;
            for (Object line; (line = lines.poll()) != null; ) {
                if (line == END) return;
                try {
                    handle((String) line);
                } catch (Exception error) {
                    System.out.println("Error: " + error);
                }
            }
            tick();
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
    }

    /** Starts the client, loads every @Mod class on the class path in Forge's order, then joins a world. */
    public static synchronized Minecraft start(File gameDir) throws Exception {
        if (minecraft != null) return minecraft;
        // log4j-api alone: log to the console without asking for an implementation.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        minecraft = new Minecraft(gameDir, 854, 480);
        StandInContent.registerGame();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        List<Class<?>> subscribers = new ArrayList<>();
        List<Class<?>> plugins = new ArrayList<>();
        for (Enumeration<URL> roots = loader.getResources(""); roots.hasMoreElements(); ) {
            URL root = roots.nextElement();
            if (!"file".equals(root.getProtocol())) continue;
            File dir = new File(root.toURI());
            for (Class<?> type : StandInLoader.findAnnotated(dir, Mod.class, loader)) {
                MODS.add(type.getDeclaredConstructor().newInstance());
            }
            subscribers.addAll(StandInLoader.findAnnotated(dir, Mod.EventBusSubscriber.class, loader));
            plugins.addAll(StandInLoader.findAnnotated(dir, JEIPlugin.class, loader));
        }
        StandInLoader.registerSubscribers(Side.CLIENT, subscribers);
        File config = new File(gameDir, "config");
        for (Object mod : MODS) {
            StandInLoader.fire(mod, new FMLPreInitializationEvent(Side.CLIENT, config, mod.getClass()
                    .getAnnotation(Mod.class).modid()));
        }
        // Only these four registries get a Register event here; Forge fires one for every
        // registry, including the potion type, biome and entity registries ForgeRegistries also
        // holds.
        post(new RegistryEvent.Register<Block>(ForgeRegistries.BLOCKS));
        StandInContent.registerBucket();
        post(new RegistryEvent.Register<Item>(ForgeRegistries.ITEMS));
        post(new RegistryEvent.Register<VillagerRegistry.VillagerProfession>(ForgeRegistries.VILLAGER_PROFESSIONS));
        StandInContent.registerNativeRecipes();
        post(new RegistryEvent.Register<IRecipe>(ForgeRegistries.RECIPES));
        post(new ModelRegistryEvent());
        for (Object mod : MODS) StandInLoader.fire(mod, new FMLInitializationEvent(Side.CLIENT));
        for (Object mod : MODS) StandInLoader.fire(mod, new FMLPostInitializationEvent(Side.CLIENT));
        for (Object mod : MODS) StandInLoader.fire(mod, new FMLLoadCompleteEvent(Side.CLIENT));
        jei = new StandinJei();
        jei.run(plugins.toArray(new Class<?>[0]));
        minecraft.joinWorld(new WorldClient());
        // Forge posts LootTableLoadEvent as the server's loot table manager reads each table; here
        // every table's event is posted at once after joining.
        for (Map.Entry<ResourceLocation, LootTable> table : StandInContent.lootTables().entrySet()) {
            LootTableLoadEvent event = new LootTableLoadEvent(table.getKey(), table.getValue());
            post(event);
            StandInContent.LOADED_LOOT.put(table.getKey(), event.getTable());
        }
        System.out.println("Loaded " + MODS.size() + " mod(s); joined a world.");
        return minecraft;
    }

    public static StandinJei jei() {
        return jei;
    }

    /** The loot tables as the game holds them after LootTableLoadEvent. */
    public static LootTable lootTable(String name) {
        return StandInContent.LOADED_LOOT.get(new ResourceLocation(name));
    }

    /** One tick: client tick events around the open screen's update, then the screen is drawn. */
    public static void tick() {
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        minecraft.tick();
        post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        minecraft.draw(0, 0, 0.0F);
    }

    /** Handles one typed line: a command, "hold", or input for the open screen. */
    public static void handle(String line) throws Exception {
        String[] words = line.trim().split("\\s+", 3);
        if (line.startsWith("/")) {
            if (ClientCommandHandler.instance.executeCommand(minecraft.field_71439_g, line) == 0) {
                System.out.println("Unknown command: " + line);
            }
        } else if ("hold".equals(words[0]) && words.length > 1) {
            minecraft.field_71439_g.setHeldItemMainhand(stack(words[1], words.length > 2 ? words[2] : null));
        } else if (minecraft.field_71462_r != null && "key".equals(words[0]) && words.length > 1) {
            char typed = words.length > 2 ? words[2].charAt(0) : "SPACE".equals(words[1]) ? ' ' : '\0';
            minecraft.typeKey(typed, Keyboard.getKeyIndex(words[1]));
        } else if (minecraft.field_71462_r != null && "click".equals(words[0]) && words.length > 2) {
            String[] rest = (words[1] + " " + words[2]).split("\\s+");
            minecraft.click(Integer.parseInt(rest[0]), Integer.parseInt(rest[1]),
                    rest.length > 2 ? Integer.parseInt(rest[2]) : 0);
        } else if (minecraft.field_71462_r != null && "wheel".equals(words[0]) && words.length > 1) {
            String[] at = words.length > 2 ? words[2].split("\\s+") : new String[] {"0", "0"};
            minecraft.wheel(Integer.parseInt(at[0]), Integer.parseInt(at[1]), Integer.parseInt(words[1]));
        } else if (!line.trim().isEmpty()) {
            System.out.println("Unknown line: " + line);
        }
    }

    /** A stack from "namespace:path[:meta]" and an optional SNBT tag. */
    static ItemStack stack(String id, String snbt) throws Exception {
        String[] parts = id.split(":");
        ItemStack stack = StandInContent.stack(parts.length > 1 ? parts[0] + ":" + parts[1] : id,
                parts.length > 2 ? Integer.parseInt(parts[2]) : 0);
        if (snbt != null) stack.func_77982_d(JsonToNBT.func_180713_a(snbt));
        return stack;
    }

    private static void post(Event event) {
        MinecraftForge.EVENT_BUS.post(event);
    }
}
