// Stand-in for Brigadier: float argument with optional bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class FloatArgumentType implements ArgumentType<Float> {
    private final float min;
    private final float max;

    private FloatArgumentType(float min, float max) {
        this.min = min;
        this.max = max;
    }

    public static FloatArgumentType floatArg() { return floatArg(-Float.MAX_VALUE); }
    public static FloatArgumentType floatArg(float min) { return floatArg(min, Float.MAX_VALUE); }
    public static FloatArgumentType floatArg(float min, float max) { return new FloatArgumentType(min, max); }

    public static float getFloat(CommandContext<?> context, String name) {
        return context.getArgument(name, Float.class);
    }

    @Override
    public Float parse(StringReader reader) throws CommandSyntaxException {
        return ArgumentType.parseNumber(reader, "Float", Float::parseFloat, min, max);
    }
}
