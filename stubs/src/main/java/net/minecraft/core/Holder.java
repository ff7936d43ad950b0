// Stand-in for Minecraft 1.20.1 (host): a holder of a (registry) value.
package net.minecraft.core;

public interface Holder<T> {
    T m_203334_();

    static <T> Holder<T> m_205709_(T value) {
        return () -> value;
    }

    class Reference<T> implements Holder<T> {
        /**
         * Gives null here; vanilla throws on an unbound reference.
         */
        public T m_203334_() { return null; }
    }
}
