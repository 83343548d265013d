// Stand-in for Brigadier's SuggestionProvider (not available here): only what this mod calls.
package com.mojang.brigadier.suggestion;

public interface SuggestionProvider<T> {
}
