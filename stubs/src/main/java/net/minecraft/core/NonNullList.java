// Stand-in for Minecraft 1.20.1 (host): list without null entries.
package net.minecraft.core;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NonNullList<E> extends AbstractList<E> {
    private final List<E> list;

    protected NonNullList(List<E> list) { this.list = list; }

    public static <E> NonNullList<E> m_122779_() { return new NonNullList<>(new ArrayList<>()); }

    public static <E> NonNullList<E> m_122780_(int size, E fill) {
        return new NonNullList<>(new ArrayList<>(Collections.nCopies(size, fill)));
    }

    public E get(int i) { return list.get(i); }
    /**
     * No null check on set or add, unlike the game, which rejects null.
     */
    public E set(int i, E e) { return list.set(i, e); }
    public void add(int i, E e) { list.add(i, e); }
    public E remove(int i) { return list.remove(i); }
    public int size() { return list.size(); }
}
