// Stand-in for DataFixerUpper's Either (not available here): only what this mod calls.
package com.mojang.datafixers.util;

import java.util.Optional;

/** One of two values. */
public class Either<L, R> {
    private final L left;
    private final R right;

    private Either(L left, R right) {
        this.left = left;
        this.right = right;
    }

    public static <L, R> Either<L, R> left(L value) { return new Either<>(value, null); }

    public Optional<L> left() { return Optional.ofNullable(left); }

    public Optional<R> right() { return Optional.ofNullable(right); }
}
