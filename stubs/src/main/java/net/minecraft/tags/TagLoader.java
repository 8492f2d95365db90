// Stand-in for Minecraft's TagLoader.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

public final class TagLoader {
    private static final Map<String, Set<ResourceLocation>> RESOLVED = new HashMap<>();

    public static synchronized Set<ResourceLocation> members(TagKey<?> tag) {
        return resolve(directory(tag.registry().location()), tag.location(), new HashSet<>());
    }

    static String directory(ResourceLocation registry) {
        return ResourceLocation.DEFAULT_NAMESPACE.equals(registry.getNamespace())
                ? registry.getPath()
                : registry.getNamespace() + "/" + registry.getPath();
    }

    private static Set<ResourceLocation> resolve(String directory, ResourceLocation tag, Set<ResourceLocation> visiting) {
        String cacheKey = directory + "|" + tag;
        Set<ResourceLocation> cached = RESOLVED.get(cacheKey);
        if (cached != null) {
            return cached;
        }
        if (!visiting.add(tag)) {
            return Set.of();
        }
        Set<ResourceLocation> members = new LinkedHashSet<>();
        for (String entry : readEntries(directory, tag)) {
            if (entry.startsWith("#")) {
                members.addAll(resolve(directory, ResourceLocation.parse(entry.substring(1)), visiting));
            } else {
                members.add(ResourceLocation.parse(entry));
            }
        }
        visiting.remove(tag);
        Set<ResourceLocation> result = Collections.unmodifiableSet(members);
        RESOLVED.put(cacheKey, result);
        return result;
    }

    private static Set<String> readEntries(String directory, ResourceLocation tag) {
        String path = "data/" + tag.getNamespace() + "/tags/" + directory + "/" + tag.getPath() + ".json";
        Set<String> entries = new LinkedHashSet<>();
        try {
            Enumeration<URL> files = classLoader().getResources(path);
            while (files.hasMoreElements()) {
                try (Reader reader = new InputStreamReader(files.nextElement().openStream(), StandardCharsets.UTF_8)) {
                    // Merges every matching file and ignores the replace flag and each entry's
                    // required flag, which Minecraft honours. A referenced tag with no file adds
                    // nothing here, while Minecraft reports a missing required reference as an
                    // error.
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("values")) {
                        for (JsonElement value : json.getAsJsonArray("values")) {
                            entries.add(value.isJsonObject() ? value.getAsJsonObject().get("id").getAsString() : value.getAsString());
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read tag " + path, e);
        }
        return entries;
    }

    private static ClassLoader classLoader() {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        return context != null ? context : TagLoader.class.getClassLoader();
    }
}
