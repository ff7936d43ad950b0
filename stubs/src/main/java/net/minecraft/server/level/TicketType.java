// Stand-in for Minecraft 1.20.1 (host): kinds of chunk tickets.
package net.minecraft.server.level;

import net.minecraft.util.Unit;

public class TicketType<T> {
    public static final TicketType<Unit> f_9442_ = new TicketType<>("start");

    private final String name;

    public TicketType(String name) { this.name = name; }

    public String toString() { return name; }
}
