// Stand-in for FML's ModLoader.
package net.neoforged.fml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";

    private static final Map<String, ModContainer> CONTAINERS = new HashMap<>();
    private static Dist dist;

    private ModLoader() {
    }

    public static synchronized void load(Dist requested) {
        if (dist != null) {
            return;
        }
        dist = requested;
        IEventBus modBus = BusBuilder.builder().build();
        List<Class<?>> modClasses = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        try {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            for (URL toml : Collections.list(loader.getResources(MODS_TOML))) {
                // Mod ids come from a plain line scan of modId entries under [[mods]], taking the
                // text between the first and last quote, whereas FML parses the whole file as
                // TOML.
                readModIds(toml).forEach(id -> CONTAINERS.put(id, new ModContainer(id)));
                for (String className : classNames(toml)) {
                    Class<?> type = Class.forName(className, false, loader);
                    Mod mod = type.getAnnotation(Mod.class);
                    if (mod != null && includes(mod.dist())) {
                        modClasses.add(type);
                    }
                    // Subscribers are kept whatever modid they name, while FML registers a
                    // subscriber only for the mod it names.
                    EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                    if (subscriber != null && includes(subscriber.value())) {
                        subscribers.add(type);
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ClassNotFoundException | URISyntaxException e) {
            throw new IllegalStateException(e);
        }

        modClasses.sort(Comparator.comparingInt(type -> -type.getAnnotation(Mod.class).dist().length));
        for (Class<?> modClass : modClasses) {
            construct(modClass, CONTAINERS.get(modClass.getAnnotation(Mod.class).value()), modBus);
        }
        for (Class<?> subscriber : subscribers) {
            boolean onModBus = subscriber.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD;
            (onModBus ? modBus : NeoForge.EVENT_BUS).register(subscriber);
        }

        // Only these eight registries get a RegisterEvent, in this fixed order, whereas NeoForge
        // fires one for every registry.
        List<Registry<?>> registries = List.of(
                BuiltInRegistries.SOUND_EVENT,
                NeoForgeRegistries.FLUID_TYPES,
                BuiltInRegistries.FLUID,
                BuiltInRegistries.BLOCK,
                BuiltInRegistries.ITEM,
                BuiltInRegistries.PARTICLE_TYPE,
                BuiltInRegistries.BLOCK_ENTITY_TYPE,
                BuiltInRegistries.CREATIVE_MODE_TAB);
        for (Registry<?> registry : registries) {
            modBus.post(new RegisterEvent(registry.key(), registry));
        }
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
        if (dist.isClient()) {
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            modBus.post(new RegisterParticleProvidersEvent());
            modBus.post(new RegisterClientExtensionsEvent());
            modBus.post(new RegisterColorHandlersEvent.Item(Minecraft.getInstance().getItemColors()));
            modBus.post(new FMLClientSetupEvent()).runEnqueuedWork();
        }
    }

    public static synchronized Optional<ModContainer> getContainer(String modId) {
        return Optional.ofNullable(CONTAINERS.get(modId));
    }

    private static boolean includes(Dist[] dists) {
        return Arrays.asList(dists).contains(dist);
    }

    private static void construct(Class<?> modClass, ModContainer container, IEventBus modBus) {
        Constructor<?> constructor = modClass.getDeclaredConstructors()[0];
        Class<?>[] parameterTypes = constructor.getParameterTypes();
        Object[] arguments = new Object[parameterTypes.length];
        for (int i = 0; i < parameterTypes.length; i++) {
            if (parameterTypes[i] == IEventBus.class) {
                arguments[i] = modBus;
            } else if (parameterTypes[i] == ModContainer.class) {
                arguments[i] = container;
            } else {
                // Any parameter other than the bus or the container receives the Dist, whereas FML
                // rejects unsupported constructor parameter types.
                arguments[i] = dist;
            }
        }
        try {
            constructor.newInstance(arguments);
        } catch (InvocationTargetException e) {
            throw e.getCause() instanceof RuntimeException runtime ? runtime : new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> readModIds(URL toml) throws IOException {
        List<String> modIds = new ArrayList<>();
        boolean inMods = false;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                line = line.strip();
                if (line.startsWith("[")) {
                    inMods = line.equals("[[mods]]");
                } else if (inMods && line.startsWith("modId")) {
                    modIds.add(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')));
                }
            }
        }
        return modIds;
    }

    private static List<String> classNames(URL toml) throws IOException, URISyntaxException {
        List<String> paths = new ArrayList<>();
        if (toml.getProtocol().equals("jar")) {
            URL jarUrl = ((JarURLConnection) toml.openConnection()).getJarFileURL();
            try (JarFile jar = new JarFile(Paths.get(jarUrl.toURI()).toFile())) {
                jar.stream().forEach(entry -> paths.add(entry.getName()));
            }
        } else {
            Path root = Paths.get(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.forEach(file -> paths.add(root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/")));
            }
        }
        List<String> names = new ArrayList<>();
        for (String path : paths) {
            if (path.endsWith(".class") && !path.endsWith("-info.class")) {
                names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
            }
        }
        names.sort(null);
        return names;
    }
}
