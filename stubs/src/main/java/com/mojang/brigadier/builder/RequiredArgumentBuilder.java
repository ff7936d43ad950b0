// Stand-in for Brigadier: builder of an argument node.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.tree.CommandNode;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    /**
     * The provider is dropped here; Brigadier keeps it on the built node to offer suggestions.
     */
    public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> provider) { return this; }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() { return this; }

    @Override
    public CommandNode<S> build() { return finish(new CommandNode<>(name, type, command, requirement)); }
}
