// Stand-in for Brigadier's StringArgumentType (not available here): only what this mod calls.
package com.mojang.brigadier.arguments;

public class StringArgumentType {
}
