// Stand-in for Minecraft 1.20.1 (host): player argument (names, @s, @p, @a, @r, @e).
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    private final boolean single;

    private EntityArgument(boolean single) { this.single = single; }

    public static EntityArgument m_91466_() { return new EntityArgument(true); }
    public static EntityArgument m_91470_() { return new EntityArgument(false); }

    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        Collection<ServerPlayer> found = m_91477_(context, name);
        if (found.size() > 1) throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one");
        return found.iterator().next();
    }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> found = context.getArgument(name, Selector.class).find(context.getSource());
        if (found.isEmpty()) throw new CommandSyntaxException("No player was found");
        return found;
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        String text;
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            text = reader.canRead() ? "@" + reader.read() : "@";
            if (!List.of("@s", "@p", "@a", "@r", "@e").contains(text)) throw new CommandSyntaxException("Unknown selector type '" + text + "'");
            if (reader.canRead() && reader.peek() == '[') {
                // Bracketed selector options are skipped unread, so no filter limits the result,
                // unlike the game, which applies them.
                while (reader.canRead() && reader.read() != ']') { }
            }
            if (single && (text.equals("@a") || text.equals("@e"))) throw new CommandSyntaxException("Only one player is allowed, but the provided selector allows more than one");
        } else {
            text = reader.readUnquotedString();
            if (text.isEmpty()) throw new CommandSyntaxException("Invalid name or UUID");
        }
        return new Selector(text);
    }

    public record Selector(String text) {
        public List<ServerPlayer> find(CommandSourceStack source) {
            List<ServerPlayer> all = new ArrayList<>(source.getServer().getPlayerList().getPlayers());
            switch (text) {
                case "@s":
                    return source.m_81373_() instanceof ServerPlayer p ? List.of(p) : List.of();
                case "@a":
                // @e yields every player here; the game rejects @e in a player argument unless a
                // type filter limits it to players.
                case "@e":
                    return all;
                case "@r":
                    return all.isEmpty() ? all : List.of(all.get((int) (Math.random() * all.size())));
                case "@p":
                    return all.stream().filter(p -> p.m_9236_() == source.m_81372_())
                        .min(Comparator.comparingDouble(p -> p.m_20182_().m_82557_(source.m_81371_())))
                        .map(List::of).orElse(List.of());
                default:
                    // Only a name is looked up here; the game also accepts a UUID.
                    ServerPlayer p = source.getServer().getPlayerList().getPlayerByName(text);
                    return p == null ? List.of() : List.of(p);
            }
        }
    }
}
