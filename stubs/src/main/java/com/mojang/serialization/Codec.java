// Stand-in for DataFixerUpper's Codec (not available here): only what this mod calls.
package com.mojang.serialization;

/** Reads and writes values of A; a unit codec always gives the one value it holds. */
public interface Codec<A> {
    /**
     * DataFixerUpper's decode takes ops and input and returns a DataResult.
     */
    A decode();

    static <A> Codec<A> unit(A value) { return () -> value; }
}
