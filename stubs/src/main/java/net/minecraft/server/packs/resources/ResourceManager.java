// Stand-in for Minecraft 1.20.1 (host): server data, data/<ns>/<folder>/**.json from the classpath and an extra root folder.
package net.minecraft.server.packs.resources;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import org.slf4j.Logger;

public class ResourceManager {
    private static final Logger LOGGER = LogUtils.getLogger();
    private final Path extraRoot;

    public ResourceManager(Path extraRoot) {
        this.extraRoot = extraRoot;
    }

    /**
     * The host's ResourceManager is an interface without this method. Here each call rescans the
     * classpath and the extra root, and reparses every file it finds.
     */
    public Map<ResourceLocation, JsonElement> listJson(String folder) {
        Map<ResourceLocation, JsonElement> out = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
        try {
            Enumeration<URL> roots = ResourceManager.class.getClassLoader().getResources("data");
            for (URL url : Collections.list(roots)) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) {
                    try (FileSystem fs = FileSystems.newFileSystem(uri, Map.of())) {
                        scan(fs.provider().getPath(uri), folder, out);
                    }
                } else {
                    scan(Path.of(uri), folder, out);
                }
            }
            if (extraRoot != null) scan(extraRoot.resolve("data"), folder, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static void scan(Path data, String folder, Map<ResourceLocation, JsonElement> out) throws IOException {
        if (!Files.isDirectory(data)) return;
        List<Path> namespaces;
        try (Stream<Path> s = Files.list(data)) { namespaces = s.toList(); }
        for (Path ns : namespaces) {
            Path dir = ns.resolve(folder);
            if (!Files.isDirectory(dir)) continue;
            List<Path> files;
            try (Stream<Path> s = Files.walk(dir)) { files = s.filter(p -> p.toString().endsWith(".json")).toList(); }
            for (Path file : files) {
                String rel = dir.relativize(file).toString().replace('\\', '/');
                String name = ns.getFileName().toString().replace("/", "");
                ResourceLocation id = new ResourceLocation(name, rel.substring(0, rel.length() - 5));
                try {
                    // A file whose id was already read from an earlier root replaces it, so the
                    // extra root, which is scanned last, wins. In the host, the order of the data
                    // packs decides this.
                    out.put(id, JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)));
                } catch (JsonParseException e) {
                    // as the host: a file that is not valid JSON is logged and skipped
                    LOGGER.error("Couldn't parse data file {} from {}", id, file, e);
                }
            }
        }
    }
}
