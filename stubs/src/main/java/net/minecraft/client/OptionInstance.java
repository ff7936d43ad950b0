// Stand-in for Minecraft 1.20.1 (host): one option value.
package net.minecraft.client;

public class OptionInstance<T> {
    private T value;

    public OptionInstance(T value) {
        this.value = value;
    }

    public T m_231551_() {
        return value;
    }

    /**
     * Stores any value; Minecraft validates it first.
     */
    public void m_231514_(T value) {
        this.value = value;
    }
}
