// Stand-in for Minecraft 1.20.1 (host): literal or translatable text with siblings and formatting.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MutableComponent implements Component {
    private final String text;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private final List<ChatFormatting> formats = new ArrayList<>();

    MutableComponent(String text, Object[] args) {
        this.text = text;
        this.args = args;
    }

    public MutableComponent m_7220_(Component c) {
        siblings.add(c);
        return this;
    }

    public MutableComponent m_130946_(String s) { return m_7220_(Component.m_237113_(s)); }

    /**
     * Formats are only collected in a list here, where Minecraft folds them into the component's
     * Style; getString ignores them either way.
     */
    public MutableComponent m_130940_(ChatFormatting f) {
        formats.add(f);
        return this;
    }

    public MutableComponent m_130944_(ChatFormatting... f) {
        formats.addAll(Arrays.asList(f));
        return this;
    }

    public List<ChatFormatting> formats() { return formats; }

    public String getString() {
        StringBuilder sb = new StringBuilder(args == null ? text : Lang.format(text, args));
        for (Component c : siblings) sb.append(c.getString());
        return sb.toString();
    }

    public MutableComponent m_6881_() {
        MutableComponent c = new MutableComponent(text, args);
        c.siblings.addAll(siblings);
        c.formats.addAll(formats);
        return c;
    }

    public String toString() { return getString(); }
}
