// Stand-in for Brigadier: command tree with a small parser and executor.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, null);

    public CommandNode<S> getRoot() { return root; }

    public void register(LiteralArgumentBuilder<S> command) { root.addChild(command.build()); }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        return parse(root, new StringReader(input), source, args).run(new CommandContext<>(source, args));
    }

    /**
     * Returns the first candidate branch that parses to the end, keeping the first error
     * otherwise; Brigadier instead parses every candidate, keeps the best result and follows
     * redirects, none of which this stub does.
     */
    private Command<S> parse(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args) throws CommandSyntaxException {
        if (!reader.canRead()) {
            if (node.getCommand() == null) throw new CommandSyntaxException(node == root ? "Unknown command" : "Unknown or incomplete command");
            return node.getCommand();
        }
        if (node != root) {
            if (reader.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
            reader.skip();
        }
        int start = reader.getCursor();
        String rest = reader.getRemaining();
        String word = rest.contains(" ") ? rest.substring(0, rest.indexOf(' ')) : rest;
        List<CommandNode<S>> candidates = new ArrayList<>();
        CommandNode<S> literal = node.getChild(word);
        if (literal != null && literal.isLiteral() && literal.canUse(source)) candidates.add(literal);
        else for (CommandNode<S> child : node.getChildren()) if (!child.isLiteral() && child.canUse(source)) candidates.add(child);
        CommandSyntaxException error = null;
        for (CommandNode<S> child : candidates) {
            reader.setCursor(start);
            Map<String, Object> childArgs = new HashMap<>(args);
            try {
                Object value = child.parse(reader);
                if (reader.canRead() && reader.peek() != ' ')
                    throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                if (!child.isLiteral()) childArgs.put(child.getName(), value);
                Command<S> command = parse(child, reader, source, childArgs);
                args.putAll(childArgs);
                return command;
            } catch (CommandSyntaxException e) {
                if (error == null) error = e;
            }
        }
        reader.setCursor(start);
        if (error != null) throw error;
        throw new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command");
    }
}
