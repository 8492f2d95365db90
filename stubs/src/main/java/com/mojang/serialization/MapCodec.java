// Stand-in for DataFixerUpper's MapCodec.
package com.mojang.serialization;

import java.util.function.Function;
import java.util.function.Supplier;

import com.google.gson.JsonObject;

/**
 * Uses JsonObject and no DataResult, unlike DataFixerUpper, so decoding never reports errors.
 */
public interface MapCodec<A> {
    JsonObject encode(A value);

    A decode(JsonObject json);

    static <A> MapCodec<A> of(Function<? super A, JsonObject> encoder, Function<JsonObject, ? extends A> decoder) {
        return new MapCodec<>() {
            @Override
            public JsonObject encode(A value) {
                return encoder.apply(value);
            }

            @Override
            public A decode(JsonObject json) {
                return decoder.apply(json);
            }
        };
    }

    static <A> MapCodec<A> unit(Supplier<A> value) {
        return of(ignored -> new JsonObject(), json -> value.get());
    }

    default <B> MapCodec<B> xmap(Function<? super A, ? extends B> to, Function<? super B, ? extends A> from) {
        return of(value -> encode(from.apply(value)), json -> to.apply(decode(json)));
    }
}
