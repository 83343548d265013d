// Stand-in for Brigadier's Suggestions (not available here): only what this mod calls.
package com.mojang.brigadier.suggestion;

import java.util.List;

/** The words offered to complete the last (partial) word of a command line. */
public class Suggestions {
    private final List<String> list;

    public Suggestions(List<String> list) { this.list = list; }
}
