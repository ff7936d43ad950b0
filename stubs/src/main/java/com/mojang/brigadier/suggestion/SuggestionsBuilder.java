// Stand-in for Brigadier: collects suggestions.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final List<String> list = new ArrayList<>();

    public SuggestionsBuilder suggest(String text) {
        list.add(text);
        return this;
    }

    public CompletableFuture<Suggestions> buildFuture() {
        return CompletableFuture.completedFuture(new Suggestions(list));
    }
}
