// Stand-in for FML's ModLoader.
package net.neoforged.fml;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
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

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ModLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(ModLoader.class);
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final Pattern TABLE = Pattern.compile("^\\s*\\[\\[?\\s*([^\\]\\s]+)\\s*\\]\\]?");
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");

    private static final Map<String, ModContainer> CONTAINERS = new LinkedHashMap<>();
    private static Dist dist;
    private static IEventBus modBus;
    private static Throwable failure;

    private ModLoader() {
    }

    public static synchronized void load(Dist requested) {
        if (failure != null) {
            throw new IllegalStateException("Mod loading failed earlier", failure);
        }
        if (dist != null) {
            if (requested.isClient() && !dist.isClient()) {
                throw new IllegalStateException("Mods were loaded for a dedicated server and cannot be loaded again for a client");
            }
            return;
        }
        dist = requested;
        try {
            loadMods();
        } catch (RuntimeException | Error e) {
            failure = e;
            throw e;
        }
    }

    public static synchronized IEventBus getModBus() {
        checkLoaded();
        return modBus;
    }

    public static synchronized Dist getDist() {
        checkLoaded();
        return dist;
    }

    public static synchronized Optional<ModContainer> getContainer(String modId) {
        checkLoaded();
        return Optional.ofNullable(CONTAINERS.get(modId));
    }

    private static void checkLoaded() {
        if (dist == null) {
            throw new IllegalStateException("Mods are not loaded; call ModLoader.load(Dist) first");
        }
    }

    private static void loadMods() {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = ModLoader.class.getClassLoader();
        }
        modBus = BusBuilder.builder()
                .setExceptionHandler((bus, event, listeners, index, error) -> {
                    // Nothing to log: the bus rethrows the error to whoever posted.
                })
                .markerType(IModBusEvent.class)
                .build();

        List<Class<?>> modClasses = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (URL toml : resources(loader)) {
            Set<String> modIds = readModIds(toml);
            modIds.forEach(id -> CONTAINERS.putIfAbsent(id, new ModContainer(id, modBus)));
            for (String className : classNames(toml)) {
                Class<?> type;
                try {
                    type = Class.forName(className, false, loader);
                } catch (ClassNotFoundException | LinkageError e) {
                    LOGGER.debug("Skipping {} while scanning for mods: {}", className, e.toString());
                    continue;
                }
                Mod mod = type.getAnnotation(Mod.class);
                if (mod != null && includes(mod.dist())) {
                    if (!modIds.contains(mod.value())) {
                        throw new IllegalStateException("@Mod(\"" + mod.value() + "\") on " + className
                                + " names no mod of its " + MODS_TOML + " " + modIds);
                    }
                    modClasses.add(type);
                }
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                if (subscriber != null && includes(subscriber.value())
                        && (subscriber.modid().isEmpty() || modIds.contains(subscriber.modid()))) {
                    subscribers.add(type);
                }
            }
        }
        if (CONTAINERS.isEmpty()) {
            throw new IllegalStateException("No mod found: there is no " + MODS_TOML + " on the classpath");
        }
        LOGGER.info("Loading mods {} for {}", CONTAINERS.keySet(), dist);

        modClasses.sort(Comparator.comparingInt(type -> isCommon(type.getAnnotation(Mod.class)) ? 0 : 1));
        for (Class<?> modClass : modClasses) {
            construct(modClass, CONTAINERS.get(modClass.getAnnotation(Mod.class).value()));
        }
        for (Class<?> subscriber : subscribers) {
            (onlyModBusEvents(subscriber) ? modBus : NeoForge.EVENT_BUS).register(subscriber);
        }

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

    private static boolean includes(Dist[] dists) {
        return Arrays.asList(dists).contains(dist);
    }

    private static boolean isCommon(Mod mod) {
        return Arrays.asList(mod.dist()).contains(Dist.DEDICATED_SERVER) && Arrays.asList(mod.dist()).contains(Dist.CLIENT);
    }

    private static void construct(Class<?> modClass, ModContainer container) {
        Constructor<?>[] constructors = modClass.getDeclaredConstructors();
        if (constructors.length != 1) {
            throw new IllegalStateException("Mod class " + modClass.getName() + " must declare exactly one constructor");
        }
        Constructor<?> constructor = constructors[0];
        Object[] arguments = new Object[constructor.getParameterCount()];
        Class<?>[] parameterTypes = constructor.getParameterTypes();
        for (int i = 0; i < parameterTypes.length; i++) {
            if (parameterTypes[i] == IEventBus.class) {
                arguments[i] = modBus;
            } else if (parameterTypes[i] == ModContainer.class) {
                arguments[i] = container;
            } else if (parameterTypes[i] == Dist.class) {
                arguments[i] = dist;
            } else {
                throw new IllegalStateException("Mod class " + modClass.getName() + " asks for a " + parameterTypes[i].getName()
                        + "; a mod constructor can take IEventBus, ModContainer and Dist");
            }
        }
        try {
            constructor.setAccessible(true);
            constructor.newInstance(arguments);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException runtime) {
                throw runtime;
            }
            if (e.getCause() instanceof Error error) {
                throw error;
            }
            throw new IllegalStateException("Constructing " + modClass.getName() + " failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + modClass.getName(), e);
        }
    }

    private static boolean onlyModBusEvents(Class<?> subscriber) {
        for (Method method : subscriber.getDeclaredMethods()) {
            if (method.isAnnotationPresent(SubscribeEvent.class) && Modifier.isStatic(method.getModifiers())
                    && method.getParameterCount() == 1 && Event.class.isAssignableFrom(method.getParameterTypes()[0])
                    && !IModBusEvent.class.isAssignableFrom(method.getParameterTypes()[0])) {
                return false;
            }
        }
        return true;
    }

    private static List<URL> resources(ClassLoader loader) {
        try {
            List<URL> urls = new ArrayList<>();
            Enumeration<URL> found = loader.getResources(MODS_TOML);
            while (found.hasMoreElements()) {
                urls.add(found.nextElement());
            }
            return urls;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot list " + MODS_TOML, e);
        }
    }

    private static Set<String> readModIds(URL toml) {
        Set<String> modIds = new LinkedHashSet<>();
        String table = "";
        boolean inMultiLineString = false;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                boolean wasInString = inMultiLineString;
                inMultiLineString ^= (line.split("'''|\"\"\"", -1).length - 1) % 2 == 1;
                if (wasInString) {
                    continue;
                }
                Matcher tableMatch = TABLE.matcher(line);
                if (tableMatch.find()) {
                    table = tableMatch.group(1);
                    continue;
                }
                Matcher idMatch = MOD_ID.matcher(line);
                if (table.equals("mods") && idMatch.find()) {
                    modIds.add(idMatch.group(1));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + toml, e);
        }
        if (modIds.isEmpty()) {
            throw new IllegalStateException(toml + " declares no [[mods]] modId");
        }
        return modIds;
    }

    private static List<String> classNames(URL toml) {
        try {
            List<String> names = new ArrayList<>();
            if (toml.getProtocol().equals("jar")) {
                URL jarUrl = ((JarURLConnection) toml.openConnection()).getJarFileURL();
                try (JarFile jar = new JarFile(Paths.get(jarUrl.toURI()).toFile())) {
                    for (JarEntry entry : jar.stream().toList()) {
                        addClassName(names, entry.getName());
                    }
                }
            } else {
                Path root = Paths.get(toml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    files.filter(Files::isRegularFile)
                            .forEach(file -> addClassName(names, root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/")));
                }
            }
            names.sort(null);
            return names;
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Cannot scan the classes next to " + toml, e);
        }
    }

    private static void addClassName(List<String> names, String path) {
        if (path.endsWith(".class") && !path.startsWith("META-INF/") && !path.endsWith("module-info.class")
                && !path.endsWith("package-info.class")) {
            names.add(path.substring(0, path.length() - ".class".length()).replace('/', '.'));
        }
    }
}
