// Stand-in for Minecraft 1.20.1 (host): typed JSON member access.
package net.minecraft.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

public class GsonHelper {
    public static String m_13906_(JsonObject json, String key) {
        JsonElement e = json.get(key);
        if (e == null) throw new JsonSyntaxException("Missing " + key + ", expected to find a string");
        // The message quotes the element itself, where the host names only its JSON type.
        if (!e.isJsonPrimitive()) throw new JsonSyntaxException("Expected " + key + " to be a string, was " + e);
        return e.getAsString();
    }

    public static int m_13824_(JsonObject json, String key, int fallback) {
        JsonElement e = json.get(key);
        if (e == null) return fallback;
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber())
            throw new JsonSyntaxException("Expected " + key + " to be a number, was " + e);
        return e.getAsInt();
    }
}
