// Stand-in for Brigadier's CommandSyntaxException (not available here): only what this mod calls.
package com.mojang.brigadier.exceptions;

/** A command line that cannot be parsed or run, with where in it the problem is. */
public class CommandSyntaxException extends Exception {
    private final String input;
    private final int cursor;

    public CommandSyntaxException(String message, String input, int cursor) {
        // getMessage lacks the position and context that Brigadier appends.
        super(message);
        this.input = input;
        this.cursor = cursor;
    }

    public String getRawMessage() { return super.getMessage(); }

    /** The last few characters before the error, as the game shows them: "...ical foo<--[HERE]". */
    public String getContext() {
        int at = Math.min(cursor, input.length());
        return (at > 10 ? "..." : "") + input.substring(Math.max(0, at - 10), at) + "<--[HERE]";
    }
}
