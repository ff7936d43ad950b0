// Stand-in for Brigadier: suggestion builder (suggestions are not shown by this host).
package com.mojang.brigadier.suggestion;

import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    /**
     * The text is dropped, so suggestions always come back empty.
     */
    public SuggestionsBuilder suggest(String text) { return this; }

    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(new Suggestions()); }
}
