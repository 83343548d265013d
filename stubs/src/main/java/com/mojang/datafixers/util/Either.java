// Stand-in for DataFixerUpper's Either (not available here): only what this mod calls.
package com.mojang.datafixers.util;

public class Either<L, R> {
}
