// Stand-in for Mojang's DataFixerUpper serialization: only the unit codec is used.
package com.mojang.serialization;

public interface Codec<A> {
    static <A> Codec<A> unit(A value) {
        // The value is dropped; this codec cannot encode or decode.
        return new Codec<>() { };
    }
}
