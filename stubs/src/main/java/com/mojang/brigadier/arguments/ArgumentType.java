// Stand-in for Brigadier: parses one argument from the command line.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Function;

public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;

    static <N extends Comparable<N>> N parseNumber(StringReader reader, String kind, Function<String, N> parser, N min, N max) throws CommandSyntaxException {
        int start = reader.getCursor();
        String text = reader.readNumber();
        if (text.isEmpty()) throw new CommandSyntaxException("Expected " + kind.toLowerCase());
        N value;
        try {
            value = parser.apply(text);
        } catch (NumberFormatException e) {
            reader.setCursor(start);
            throw new CommandSyntaxException("Invalid " + kind.toLowerCase() + " '" + text + "'");
        }
        // An out-of-range value leaves the cursor after the number here, while Brigadier resets it
        // to the start before throwing.
        if (value.compareTo(min) < 0) throw new CommandSyntaxException(kind + " must not be less than " + min + ", found " + value);
        if (value.compareTo(max) > 0) throw new CommandSyntaxException(kind + " must not be more than " + max + ", found " + value);
        return value;
    }
}
