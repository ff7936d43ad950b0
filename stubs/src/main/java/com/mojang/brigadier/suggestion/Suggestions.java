// Stand-in for Brigadier: suggestion list (suggestions are not shown by this host).
package com.mojang.brigadier.suggestion;

import java.util.List;

public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) { this.list = list; }
}
