// Stand-in for Forge's mod launcher (not available here): loads the mod, runs a server with one player, reads commands.
package launcher;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.stream.Stream;
import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.library.JeiRegistrations;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import org.lwjgl.system.Configuration;

/**
 * {@code boot()} loads the mod (once per JVM) and starts a server with an overworld and one operator player, whose
 * client runs in this same JVM; tests then call {@link #tick(int)} and {@link #command(String)}. {@code main} ticks
 * 20 times a second (the client draws one headless frame after each tick) and runs each line of standard input as
 * a command of that player.
 */
public final class Launcher {
    /** Where the mod's classes are looked for, in each classpath directory. */
    private static final String MOD_PACKAGE = "com/example";

    public static JeiRegistrations jei;
    private static boolean modLoaded;

    public final MinecraftServer server;
    /** The console's player: after a death, the respawned one. */
    public ServerPlayer player;

    private Launcher(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public static synchronized Launcher boot() {
        if (!modLoaded) {
            // Headless: no GLFW window (handle 0), so LWJGL's argument checks are off and raw key polls read "released".
            Configuration.DISABLE_CHECKS.set(true);
            loadMods();
            modLoaded = true;
        }
        MinecraftServer server = new MinecraftServer();
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.m_129892_().getDispatcher()));
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), "Player");
        server.m_6846_().addNewPlayer(player);
        Minecraft.m_91087_().start(player);
        return new Launcher(server, player);
    }

    /** Runs n game ticks: the server's, then the client's. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tickServer();
            Minecraft.m_91087_().tick();
        }
    }

    /**
     * Runs one command line (with or without its leading slash) as the player; its answers go to the player. A dead
     * player first respawns, as the death screen's Respawn button does, and the line runs as the new one.
     */
    public int command(String line) {
        if (player.isDeadOrDying()) {
            player = server.m_6846_().respawn(player);
            Minecraft.m_91087_().start(player);
        }
        return server.m_129892_().performPrefixedCommand(player.m_20203_(), line);
    }

    public void stop() {
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent());
    }

    public static void main(String[] args) throws Exception {
        Launcher game = boot();
        Queue<String> lines = new ConcurrentLinkedQueue<>();
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add("\0");
        }, "console");
        console.setDaemon(true);
        console.start();
        System.out.println("Server started; type commands (e.g. /medical status), end with Ctrl-D.");
        long next = System.nanoTime();
        while (true) {
            for (String line; (line = lines.poll()) != null; ) {
                if (line.equals("\0")) {
                    game.stop();
                    return;
                }
                if (!line.isBlank()) game.command(line.strip());
            }
            game.tick(1);
            Minecraft.m_91087_().renderFrame(0.0F);
            next += 50_000_000L;
            long wait = next - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
        }
    }

    /** What Forge does at startup, for each @Mod class found: construct, subscribe, registries, setup events. */
    private static void loadMods() {
        registerVanilla(ForgeRegistries.ITEMS, Items.VANILLA);
        registerVanilla(ForgeRegistries.MOB_EFFECTS, MobEffects.VANILLA);
        List<Class<?>> classes = modClasses();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        for (Class<?> modClass : classes) {
            Mod mod = modClass.getAnnotation(Mod.class);
            if (mod == null) continue;
            ModList.get().loaded.add(mod.value());
            ModLoadingContext.get().activeModId = mod.value();
            try {
                modClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot construct mod " + mod.value(), e);
            }
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                boolean ours = sub != null && (sub.modid().equals(Mod.EventBusSubscriber.THIS_MOD) || sub.modid().equals(mod.value()));
                if (!ours || !Arrays.asList(sub.value()).contains(DistExecutor.DIST)) continue;
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
        }
        // All configs load here from config/; Forge loads server configs per world when the server
        // starts.
        ModLoadingContext.get().configs.forEach(config -> config.load(Path.of("config")));

        List<ForgeRegistry<?>> registries = new ArrayList<>(List.of((ForgeRegistry<?>) ForgeRegistries.BLOCKS, (ForgeRegistry<?>) ForgeRegistries.ITEMS));
        ForgeRegistry.all().stream().filter(r -> !registries.contains(r)).forEach(registries::add);
        for (ForgeRegistry<?> registry : registries) modBus.post(new RegisterEvent(registry));
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new SpawnPlacementRegisterEvent());
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(new FMLClientSetupEvent());
        modBus.post(new EntityRenderersEvent.RegisterLayerDefinitions());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        jei = new JeiRegistrations();
        for (Class<?> c : classes) {
            if (!c.isAnnotationPresent(JeiPlugin.class)) continue;
            try {
                // Each plugin runs all three phases before the next plugin starts; JEI runs each
                // phase across all plugins first.
                IModPlugin plugin = (IModPlugin) c.getDeclaredConstructor().newInstance();
                plugin.registerCategories(jei);
                plugin.registerRecipes(jei);
                plugin.registerRecipeCatalysts(jei);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot load JEI plugin " + c.getName(), e);
            }
        }
    }

    private static <T> void registerVanilla(IForgeRegistry<T> registry, Map<String, T> entries) {
        entries.forEach((name, value) -> {
            ResourceLocation id = new ResourceLocation("minecraft", name);
            if (!registry.containsKey(id)) registry.register(id, value);
        });
    }

    /** Every class under MOD_PACKAGE in the classpath directories, loaded without running their static init. */
    private static List<Class<?>> modClasses() {
        ClassLoader loader = Launcher.class.getClassLoader();
        List<Class<?>> classes = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources(MOD_PACKAGE))) {
                // Only directories are scanned, so mod classes inside a jar are not found, unlike
                // Forge, which loads mods from jars.
                if (!url.getProtocol().equals("file")) continue;
                Path dir = Path.of(url.toURI());
                Path root = dir;
                for (int i = 0; i < MOD_PACKAGE.split("/").length; i++) root = root.getParent();
                try (Stream<Path> files = Files.walk(dir)) {
                    for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                        String rel = root.relativize(file).toString();
                        String name = rel.substring(0, rel.length() - ".class".length()).replace(file.getFileSystem().getSeparator(), ".");
                        classes.add(Class.forName(name, false, loader));
                    }
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot scan the mod's classes", e);
        }
        classes.sort((a, b) -> a.getName().compareTo(b.getName()));
        return classes;
    }
}
