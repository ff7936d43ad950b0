// Stand-in for Minecraft 1.20.1 (host): the server's command dispatcher and builder helpers.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.MatchResult;
import java.util.regex.Pattern;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class Commands {
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    // the host's (vanilla 1.20.1) structure registry
    private static final Set<String> STRUCTURES = Set.of("ancient_city", "bastion_remnant", "buried_treasure", "desert_pyramid",
        "end_city", "fortress", "igloo", "jungle_pyramid", "mansion", "mineshaft", "mineshaft_mesa", "monument", "nether_fossil",
        "ocean_ruin_cold", "ocean_ruin_warm", "pillager_outpost", "ruined_portal", "ruined_portal_desert", "ruined_portal_jungle",
        "ruined_portal_mountain", "ruined_portal_nether", "ruined_portal_ocean", "ruined_portal_swamp", "shipwreck",
        "shipwreck_beached", "stronghold", "swamp_hut", "trail_ruins", "village_desert", "village_plains", "village_savanna",
        "village_snowy", "village_taiga");

    // host commands: /place structure refuses an id the structure registry lacks, else only reports what it was asked to
    // place and in which level; /save-all saves every level
    public Commands() {
        dispatcher.register(m_82127_("place").requires(s -> s.m_6761_(2)).then(m_82127_("structure")
            .then(m_82129_("structure", StringArgumentType.greedyString()).executes(c -> {
                String[] args = StringArgumentType.getString(c, "structure").split(" ", 2);
                ResourceLocation id = new ResourceLocation(args[0]);
                if (!id.m_135827_().equals("minecraft") || !STRUCTURES.contains(id.m_135815_()))
                    throw new CommandSyntaxException("There is no structure with type \"" + id + "\"");
                c.getSource().m_288197_(() -> Component.m_237113_("Placing structure " + args[0] + " at " + (args.length > 1 ? args[1] : "~ ~ ~") + " in " + c.getSource().m_81372_().m_46472_().m_135782_()), true);
                return 1;
            }))));
        dispatcher.register(m_82127_("save-all").requires(s -> s.m_6761_(4)).executes(c -> {
            c.getSource().getServer().saveAll();
            c.getSource().m_288197_(() -> Component.m_237113_("Saved the game"), true);
            return 1;
        }));
        // /summon <id> [x y z [nbt]]: the type's entity loaded from the typed tag with its id, then moved to the source's
        // position (or the given one, ~ for the source's)
        dispatcher.register(m_82127_("summon").requires(s -> s.m_6761_(2)).then(m_82129_("entity", StringArgumentType.greedyString()).executes(c -> {
            // Coordinates take only ~ or plain numbers; a ^ local coordinate fails as a number
            // format error and ends in the generic error message, while the game's /summon
            // supports it.
            String[] args = StringArgumentType.getString(c, "entity").split(" ", 5);
            EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(args[0]));
            if (type == null) throw new CommandSyntaxException("Unknown entity: " + args[0]);
            Vec3 at = c.getSource().m_81371_();
            double[] pos = {at.f_82479_, at.f_82480_, at.f_82481_};
            for (int i = 0; i < 3 && args.length >= 4; i++) {
                pos[i] = args[i + 1].startsWith("~") ? pos[i] + (args[i + 1].length() > 1 ? Double.parseDouble(args[i + 1].substring(1)) : 0) : Double.parseDouble(args[i + 1]);
            }
            Iterator<String> tokens = Pattern.compile("\"[^\"]*\"|'[^']*'|[\\w.+-]+|\\S").matcher(args.length == 5 ? args[4] : "{}").results().map(MatchResult::group).iterator();
            CompoundTag tag = (CompoundTag) snbt(tokens, tokens.next());
            tag.m_128359_("id", args[0]);
            // The position gets no world-bounds check, and a mob summoned without NBT gets no
            // finalizeSpawn call, unlike the game's /summon, which does both.
            Entity entity = type.create(c.getSource().m_81372_());
            entity.load(tag);
            entity.m_6034_(pos[0], pos[1], pos[2]);
            c.getSource().m_81372_().m_7967_(entity);
            c.getSource().m_288197_(() -> Component.m_237113_("Summoned new " + entity.m_7755_().getString()), true);
            return 1;
        })));
    }

    // the host's SNBT as far as /summon needs it: compounds, quoted or bare strings, true/false, numbers (suffix b s L f d)
    private static Tag snbt(Iterator<String> tokens, String first) {
        if (first.equals("{")) {
            CompoundTag tag = new CompoundTag();
            for (String key = tokens.next(); !key.equals("}"); key = tokens.next()) {
                if (key.equals(",")) continue;
                // The token after a key is dropped without checking that it is a colon; the game's
                // parser reports a missing ':' there.
                tokens.next();
                tag.m_128365_(key.replaceAll("^[\"']|[\"']$", ""), snbt(tokens, tokens.next()));
            }
            return tag;
        }
        // Lists and arrays are not parsed: a '[' reaches the number branch, fails Integer.parseInt
        // and becomes a string tag, while the game parses them.
        if (first.matches("\"[^\"]*\"|'[^']*'")) return StringTag.m_129297_(first.substring(1, first.length() - 1));
        if (first.equals("true") || first.equals("false")) return new NumericTag((byte) 1, (byte) (first.equals("true") ? 1 : 0));
        String n = first.substring(0, first.length() - 1);
        try {
            return switch (Character.toLowerCase(first.charAt(first.length() - 1))) {
                case 'b' -> new NumericTag((byte) 1, Byte.parseByte(n));
                case 's' -> new NumericTag((byte) 2, Short.parseShort(n));
                case 'l' -> new NumericTag((byte) 4, Long.parseLong(n));
                case 'f' -> new NumericTag((byte) 5, Float.parseFloat(n));
                case 'd' -> new NumericTag((byte) 6, Double.parseDouble(n));
                default -> first.contains(".") ? new NumericTag((byte) 6, Double.parseDouble(first)) : new NumericTag((byte) 3, Integer.parseInt(first));
            };
        } catch (NumberFormatException e) {
            return StringTag.m_129297_(first);
        }
    }

    public CommandDispatcher<CommandSourceStack> getDispatcher() { return dispatcher; }

    public static LiteralArgumentBuilder<CommandSourceStack> m_82127_(String name) {
        return LiteralArgumentBuilder.literal(name);
    }

    public static <T> RequiredArgumentBuilder<CommandSourceStack, T> m_82129_(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public int m_230957_(CommandSourceStack source, String command) {
        return execute(dispatcher, source, command);
    }

    public static int execute(CommandDispatcher<CommandSourceStack> dispatcher, CommandSourceStack source, String command) {
        if (command.startsWith("/")) command = command.substring(1);
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            source.m_81352_(Component.m_237113_("An unexpected error occurred trying to execute that command"));
        }
        return 0;
    }
}
