// Stand-in for Brigadier: a command that could not be parsed or run, with its message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        // Never records a stack trace; Brigadier does by default.
        super(message, null, false, false);
    }
}
