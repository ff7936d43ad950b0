// Stand-in for Brigadier: a node of the command tree (root, literal or argument).
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
    private Command<S> command;
    private Predicate<S> requirement;

    public CommandNode(String name, ArgumentType<?> type, Command<S> command, Predicate<S> requirement) {
        this.name = name;
        this.type = type;
        this.command = command;
        this.requirement = requirement;
    }

    public String getName() { return name; }
    public Command<S> getCommand() { return command; }
    public Collection<CommandNode<S>> getChildren() { return children.values(); }
    public CommandNode<S> getChild(String name) { return children.get(name); }
    public boolean isLiteral() { return type == null; }
    public boolean canUse(S source) { return requirement == null || requirement.test(source); }

    public void addChild(CommandNode<S> node) {
        CommandNode<S> old = children.get(node.name);
        if (old == null) {
            children.put(node.name, node);
            return;
        }
        if (node.command != null) old.command = node.command;
        for (CommandNode<S> grandChild : node.children.values()) old.addChild(grandChild);
    }

    public Object parse(StringReader reader) throws CommandSyntaxException {
        if (type != null) return type.parse(reader);
        // The input text is not compared here; Brigadier's literal node checks that it matches the
        // name and is followed by a space or the end, and throws otherwise.
        reader.setCursor(reader.getCursor() + name.length());
        return name;
    }
}
