// Stand-in for Brigadier's CommandSyntaxException: a message with the place in the input where it went wrong.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    private final String rawMessage;
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message) {
        this(message, null, -1);
    }

    /**
     * Takes a plain String message; Brigadier's constructors take a CommandExceptionType and a
     * Message.
     */
    public CommandSyntaxException(String message, String input, int cursor) {
        super(message, null, false, false);
        this.rawMessage = message;
        this.input = input;
        this.cursor = cursor;
    }

    public String getRawMessage() {
        return rawMessage;
    }

    public String getInput() {
        return input;
    }

    public int getCursor() {
        return cursor;
    }

    @Override
    public String getMessage() {
        if (input == null || cursor < 0) {
            return rawMessage;
        }
        int from = Math.max(0, cursor - 10);
        String context = (from > 0 ? "..." : "") + input.substring(from, Math.min(cursor, input.length()));
        return rawMessage + " at position " + cursor + ": " + context + "<--[HERE]";
    }
}
