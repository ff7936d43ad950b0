// Stand-in for Minecraft Forge (host): the launcher; loads the mod, runs the integrated server and reads typed lines.
package standin;

import com.mojang.brigadier.CommandDispatcher;
import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Stream;
import mezz.jei.api.JeiStandIn;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.server.ServerAboutToStartEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.event.server.ServerStartingEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.event.server.ServerStoppingEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.fml.LogicalSide;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.util.thread.EffectiveSide;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public class Launcher {
    public static final String MOD_PACKAGE = "com/example/chaoswitchsorigingrimoire";
    private static final String[] VANILLA = {"net.minecraft.world.level.block.Blocks", "net.minecraft.world.item.Items",
            "net.minecraft.world.entity.EntityType", "net.minecraft.world.inventory.MenuType", "net.minecraft.world.effect.MobEffects",
            "net.minecraft.sounds.SoundEvents", "net.minecraft.core.particles.ParticleTypes", "net.minecraft.world.item.alchemy.Potions"};
    public static final Object LOCK = new Object();
    public static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TAB_CONTENTS = new LinkedHashMap<>();
    public static final CommandDispatcher<CommandSourceStack> CLIENT_COMMANDS = new CommandDispatcher<>();
    public static Object mod;
    public static List<Class<?>> modClasses;
    private static MinecraftServer server;

    public static MinecraftServer start() {
        synchronized (LOCK) {
            if (server == null) {
                if (mod == null) loadMod();
                startServer();
            }
            return server;
        }
    }

    private static void loadMod() {
        for (String name : VANILLA) {
            try {
                Class.forName(name, true, Launcher.class.getClassLoader());
            } catch (ClassNotFoundException ignored) {
            }
        }
        modClasses = scanModClasses();
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        try {
            for (Class<?> c : modClasses) {
                // If several classes carry @Mod, only the last one found becomes the mod, where
                // Forge loads each as its own mod.
                if (c.isAnnotationPresent(Mod.class)) mod = c.getDeclaredConstructor().newInstance();
            }
            String modId = mod.getClass().getAnnotation(Mod.class).value();
            for (Class<?> c : modClasses) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub != null && Arrays.asList(sub.value()).contains(DistExecutor.DIST)
                        && (sub.modid().isEmpty() || sub.modid().equals(modId))) sub.bus().bus().register(c);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load the mod", e);
        }
        modBus.post(new RegisterEvent(ForgeRegistries.BLOCKS));
        modBus.post(new RegisterEvent(ForgeRegistries.ITEMS));
        for (IForgeRegistry<?> r : ForgeRegistries.all()) {
            if (r != ForgeRegistries.BLOCKS && r != ForgeRegistries.ITEMS) modBus.post(new RegisterEvent(r));
        }
        modBus.post(new EntityAttributeCreationEvent(AttributeSupplier.DEFAULTS));
        // as the host: the client's registration events come before common and client setup
        EffectiveSide.runAs(LogicalSide.CLIENT, () -> {
            modBus.post(new RegisterParticleProvidersEvent());
            modBus.post(new RegisterKeyMappingsEvent());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            modBus.post(new RegisterGuiOverlaysEvent());
        });
        ModLoadingContext.get().loadConfigs();
        modBus.post(new FMLCommonSetupEvent());
        EffectiveSide.runAs(LogicalSide.CLIENT, () -> modBus.post(new FMLClientSetupEvent()));
        IForgeRegistry<CreativeModeTab> tabs = ForgeRegistries.byName(Registries.f_279569_.m_135782_());
        List<ResourceKey<CreativeModeTab>> keys = new ArrayList<>();
        for (Field f : CreativeModeTabs.class.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) && f.getType() == ResourceKey.class) {
                try {
                    f.setAccessible(true);
                    @SuppressWarnings("unchecked")
                    ResourceKey<CreativeModeTab> key = (ResourceKey<CreativeModeTab>) f.get(null);
                    keys.add(key);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        for (ResourceLocation id : tabs.getKeys()) keys.add(ResourceKey.m_135785_(Registries.f_279569_, id));
        // Tab contents are built once at load here; in the game they are rebuilt when the creative
        // screen's display settings change.
        for (ResourceKey<CreativeModeTab> key : keys) {
            CreativeModeTab tab = tabs.getValue(key.m_135782_());
            List<ItemStack> entries = new ArrayList<>();
            if (tab != null) {
                tab.m_260957_(new CreativeModeTab.ItemDisplayParameters(true));
                entries = tab.m_261235_();
            }
            modBus.post(new BuildCreativeModeTabContentsEvent(key, entries));
            TAB_CONTENTS.put(key, entries);
            if (!entries.isEmpty()) org.slf4j.LoggerFactory.getLogger(Launcher.class).info("Creative tab {}: {}", key.m_135782_(),
                    entries.stream().map(s -> String.valueOf(ForgeRegistries.ITEMS.getKey(s.m_41720_()))).toList());
        }
    }

    private static List<Class<?>> scanModClasses() {
        TreeSet<String> names = new TreeSet<>();
        try {
            for (URL url : Collections.list(Launcher.class.getClassLoader().getResources(MOD_PACKAGE))) {
                if (url.getProtocol().equals("jar")) {
                    try (FileSystem fs = FileSystems.newFileSystem(url.toURI(), Map.of())) {
                        collect(fs.getPath("/"), fs.getPath("/" + MOD_PACKAGE), names);
                    }
                } else {
                    Path dir = Path.of(url.toURI());
                    Path root = dir;
                    for (String ignored : MOD_PACKAGE.split("/")) root = root.getParent();
                    collect(root, dir, names);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot list the mod's classes", e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String name : names) {
            try {
                classes.add(Class.forName(name, false, Launcher.class.getClassLoader()));
            } catch (ClassNotFoundException | LinkageError ignored) {
            }
        }
        return classes;
    }

    private static void collect(Path root, Path dir, TreeSet<String> names) throws Exception {
        try (Stream<Path> files = Files.walk(dir)) {
            files.map(p -> root.relativize(p).toString().replace('\\', '/'))
                    .filter(s -> s.endsWith(".class") && !s.endsWith("module-info.class"))
                    .forEach(s -> names.add(s.substring(0, s.length() - 6).replace('/', '.')));
        }
    }

    private static void startServer() {
        server = new IntegratedServer(Path.of(System.getProperty("standin.dir", "run")).toAbsolutePath());
        IEventBus bus = MinecraftForge.EVENT_BUS;
        bus.post(new ServerAboutToStartEvent(server));
        bus.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        EffectiveSide.runAs(LogicalSide.CLIENT, () -> bus.post(new RegisterClientCommandsEvent(CLIENT_COMMANDS)));
        AddReloadListenerEvent reload = new AddReloadListenerEvent();
        bus.post(reload);
        server.m_129894_().onResourceManagerReload(server.getResourceManager());
        for (PreparableReloadListener l : reload.getListeners()) l.onResourceManagerReload(server.getResourceManager());
        bus.post(new ServerStartingEvent(server));
        bus.post(new ServerStartedEvent(server));
        ServerPlayer dev = server.loginPlayer("Dev");
        Minecraft.getInstance().attach(dev);
        try {
            JeiStandIn.runPlugins(modClasses);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot run the JEI plugins", e);
        }
    }

    public static ServerPlayer player() {
        return (ServerPlayer) Minecraft.getInstance().f_91074_;
    }

    public static int type(String line) {
        synchronized (LOCK) {
            ServerPlayer player = player();
            if (!line.startsWith("/")) {
                server.getPlayerList().broadcastSystemMessage(Component.m_237113_("<" + player.m_7755_().getString() + "> " + line), false);
                return 0;
            }
            String command = line.substring(1);
            CommandSourceStack source = player.createCommandSourceStack();
            if (CLIENT_COMMANDS.getRoot().getChild(command.split(" ", 2)[0]) != null) {
                int[] result = new int[1];
                EffectiveSide.runAs(LogicalSide.CLIENT, () -> result[0] = Commands.execute(CLIENT_COMMANDS, source, command));
                return result[0];
            }
            return server.getCommands().m_230957_(source, command);
        }
    }

    public static void tick(int n) {
        for (int i = 0; i < n; i++) {
            synchronized (LOCK) {
                server.tickServer();
                EffectiveSide.runAs(LogicalSide.CLIENT, () -> {
                    Minecraft.getInstance().clientTick();
                    Minecraft.getInstance().renderFrame();
                });
            }
        }
    }

    public static void stop() {
        synchronized (LOCK) {
            MinecraftForge.EVENT_BUS.post(new ServerStoppingEvent(server));
            server.stopServer();
            MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(server));
            server = null;
        }
    }

    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        System.setErr(new PrintStream(new FileOutputStream(FileDescriptor.err), true, StandardCharsets.UTF_8));
        start();
        Thread ticker = new Thread(() -> {
            long next = System.nanoTime();
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    tick(1);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                next += 50_000_000L;
                long wait = next - System.nanoTime();
                if (wait > 0) {
                    try {
                        Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        }, "Server thread");
        ticker.setDaemon(true);
        ticker.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            if (!line.isBlank()) type(line.strip());
        }
        ticker.interrupt();
        ticker.join();
        stop();
        System.exit(0);
    }
}
