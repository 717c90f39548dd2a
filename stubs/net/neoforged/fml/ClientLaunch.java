// Stand-in for NeoForge's client launch (the host does this part): loads the mod as NeoForge does
// and runs one launch in a game directory. Its one argument is the game directory (default: the working directory).
package net.neoforged.fml;

import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.common.NeoForge;

public final class ClientLaunch {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    public static void main(String[] args) throws Exception {
        launch(Path.of(args.length > 0 ? args[0] : "."));
    }

    /** One launch: the game, the mod, client setup, then the player's login. */
    public static void launch(Path gameDirectory) throws Exception {
        new Minecraft(gameDirectory);
        IEventBus modBus = BusBuilder.builder().build();
        loadMod(gameDirectory, modBus);
        setUpClient(modBus);
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    /** Constructs the mod's client classes and registers its event subscribers. */
    public static ModContainer loadMod(Path gameDirectory, IEventBus modBus) throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Config metadata;
        try (InputStreamReader reader = new InputStreamReader(loader.getResourceAsStream(MODS_TOML), StandardCharsets.UTF_8)) {
            metadata = TomlFormat.instance().createParser().parse(reader);
        }
        // Only the first [[mods]] entry is read, whereas FML loads every mod the file declares.
        String modId = metadata.<List<Config>>get("mods").get(0).get("modId");
        ModContainer container = new ModContainer(modId, gameDirectory.resolve("config"));

        List<Class<?>> classes = classesBeside(loader);
        List<Class<?>> modClasses = new ArrayList<>();
        for (Class<?> type : classes) {
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && mod.value().equals(modId) && Arrays.asList(mod.dist()).contains(Dist.CLIENT)) {
                modClasses.add(type);
            }
        }
        // Classes for every dist first, then those for the client alone
        modClasses.sort(Comparator.comparingInt(type -> -type.getAnnotation(Mod.class).dist().length));
        for (Class<?> type : modClasses) {
            Constructor<?> constructor = type.getConstructors()[0];
            // Any parameter that is not an IEventBus gets the container here, whereas NeoForge
            // also supplies a Dist and fails on parameter types it does not know.
            Object[] arguments = Arrays.stream(constructor.getParameterTypes())
                .map(parameter -> parameter == IEventBus.class ? modBus : container).toArray();
            constructor.newInstance(arguments);
        }

        for (Class<?> type : classes) {
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                boolean modBusEvents = Arrays.stream(type.getMethods())
                    .filter(method -> method.isAnnotationPresent(SubscribeEvent.class))
                    .map(Method::getParameterTypes)
                    .anyMatch(parameters -> FMLClientSetupEvent.class.isAssignableFrom(parameters[0]));
                (modBusEvents ? modBus : NeoForge.EVENT_BUS).register(type);
            }
        }
        return container;
    }

    /** Posts FMLClientSetupEvent on the mod bus, then runs the work it enqueued. */
    public static void setUpClient(IEventBus modBus) {
        List<Runnable> work = new ArrayList<>();
        modBus.post(new FMLClientSetupEvent(work::add));
        work.forEach(Runnable::run);
    }

    /** The classes that stand beside the mod's metadata on the class path. */
    private static List<Class<?>> classesBeside(ClassLoader loader) throws Exception {
        Path root = Path.of(loader.getResource(MODS_TOML).toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(path -> path.toString().endsWith(".class"))::iterator) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                classes.add(Class.forName(name.substring(0, name.length() - ".class".length()), false, loader));
            }
        }
        return classes;
    }
}
