// Stand-in for Minecraft 1.20.1 (host): namespaced id "namespace:path".
package net.minecraft.resources;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String namespace, String path) {
        // Minecraft throws ResourceLocationException here, which is a RuntimeException but not an
        // IllegalArgumentException.
        if (!valid(namespace, false) || !valid(path, true))
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in id: " + namespace + ":" + path);
        this.namespace = namespace;
        this.path = path;
    }

    public ResourceLocation(String id) {
        // A leading colon leaves an empty namespace in this stub, whereas Minecraft's constructor
        // falls back to minecraft, as parse below does.
        this(id.indexOf(':') >= 0 ? id.substring(0, id.indexOf(':')) : "minecraft", id.substring(id.indexOf(':') + 1));
    }

    private static boolean valid(String s, boolean path) {
        for (char c : s.toCharArray())
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || path && c == '/'))
                return false;
        return true;
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    public static ResourceLocation withDefaultNamespace(String path) {
        return new ResourceLocation("minecraft", path);
    }

    public static ResourceLocation parse(String id) {
        return new ResourceLocation(id.indexOf(':') == 0 ? "minecraft" + id : id);
    }

    public static ResourceLocation m_135820_(String id) {
        try {
            return parse(id);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public String m_135827_() { return namespace; }
    public String m_135815_() { return path; }

    public String toString() { return namespace + ":" + path; }
    public boolean equals(Object o) { return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path); }
    public int hashCode() { return 31 * namespace.hashCode() + path.hashCode(); }

    public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }
}
