// Stand-in for Brigadier's CommandDispatcher (not available here): only what this mod calls.
package com.mojang.brigadier;

public class CommandDispatcher<T> {
}
