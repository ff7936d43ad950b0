// Stand-in for Minecraft 1.20.1 (host): en_us translations from every assets/*/lang/en_us.json on the classpath.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Lang {
    /**
     * This accepts %d as well as %s, but Minecraft's translation formatting supports only %s and
     * %% and treats other conversions as a format error.
     */
    private static final Pattern ARG = Pattern.compile("%(?:(\\d+)\\$)?([sd%])");
    private static Map<String, String> table;

    static synchronized Map<String, String> table() {
        if (table == null) {
            table = new HashMap<>();
            try {
                Enumeration<URL> roots = Lang.class.getClassLoader().getResources("assets");
                while (roots.hasMoreElements()) {
                    URL url = roots.nextElement();
                    if (url.getProtocol().equals("jar")) {
                        JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                        for (JarEntry e : Collections.list(jar.entries()))
                            if (e.getName().matches("assets/[^/]+/lang/en_us\\.json")) load(jar.getInputStream(e));
                    } else {
                        try (DirectoryStream<Path> dirs = Files.newDirectoryStream(Paths.get(url.toURI()))) {
                            for (Path ns : dirs) {
                                Path f = ns.resolve("lang/en_us.json");
                                if (Files.exists(f)) load(Files.newInputStream(f));
                            }
                        }
                    }
                }
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return table;
    }

    private static void load(InputStream in) throws Exception {
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            new Gson().fromJson(r, JsonObject.class).entrySet().forEach(e -> table.put(e.getKey(), e.getValue().getAsString()));
        }
    }

    static String format(String key, Object[] args) {
        String pattern = table().get(key);
        if (pattern == null) return key;
        Matcher m = ARG.matcher(pattern);
        StringBuilder sb = new StringBuilder();
        int next = 0;
        while (m.find()) {
            String rep;
            if (m.group(2).equals("%")) rep = "%";
            else {
                int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // A missing argument becomes empty text here, whereas Minecraft treats an
                // out-of-range argument index as a format error.
                Object a = i < args.length ? args[i] : "";
                rep = a instanceof Component c ? c.getString() : String.valueOf(a);
            }
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }
}
