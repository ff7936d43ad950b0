// Stand-in for Brigadier: parses one argument from the command line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;

    static <N extends Comparable<N>> N checkRange(String kind, N value, N min, N max) throws CommandSyntaxException {
        if (value.compareTo(min) < 0) throw new CommandSyntaxException(kind + " must not be less than " + min + ", found " + value);
        if (value.compareTo(max) > 0) throw new CommandSyntaxException(kind + " must not be more than " + max + ", found " + value);
        return value;
    }

    static String readNumber(StringReader reader, String kind) throws CommandSyntaxException {
        String text = reader.readNumber();
        if (text.isEmpty()) throw new CommandSyntaxException("Expected " + kind.toLowerCase());
        return text;
    }
}
