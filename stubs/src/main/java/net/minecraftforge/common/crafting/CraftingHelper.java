// Stand-in for Minecraft Forge (host): reading an NBT compound from recipe JSON.
package net.minecraftforge.common.crafting;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;

public class CraftingHelper {
    // A JSON object, or a string holding one (read leniently, so unquoted keys are fine).
    public static CompoundTag getNBT(JsonElement element) {
        // Forge parses SNBT, but this stub reads lenient JSON. Typed suffixes such as 1b therefore
        // stay strings, and numbers inside arrays become string tags.
        JsonObject json = element.isJsonPrimitive() ? JsonParser.parseString(element.getAsString()).getAsJsonObject()
                : element.getAsJsonObject();
        CompoundTag tag = new CompoundTag();
        for (Map.Entry<String, JsonElement> e : json.entrySet()) {
            String key = e.getKey();
            JsonElement v = e.getValue();
            if (v.isJsonObject()) {
                tag.m_128365_(key, getNBT(v));
            } else if (v.isJsonArray()) {
                ListTag list = new ListTag();
                for (JsonElement item : v.getAsJsonArray())
                    list.add(item.isJsonObject() ? getNBT(item) : StringTag.m_129297_(item.getAsString()));
                tag.m_128365_(key, list);
            } else {
                JsonPrimitive p = v.getAsJsonPrimitive();
                if (p.isBoolean()) tag.m_128379_(key, p.getAsBoolean());
                else if (p.isNumber() && p.getAsString().matches("-?\\d+")) tag.m_128405_(key, p.getAsInt());
                else if (p.isNumber()) tag.m_128347_(key, p.getAsDouble());
                else tag.m_128359_(key, p.getAsString());
            }
        }
        return tag;
    }
}
