// Stand-in for DataFixerUpper's RecordCodecBuilder: a codec of one field, whose value the host hands over (a registry's
// getter) rather than reads from the data file.
package com.mojang.serialization.codecs;

import com.mojang.serialization.Codec;
import java.util.function.Function;
import java.util.function.Supplier;

public final class RecordCodecBuilder<O, F> {
    private final Supplier<F> value;

    public RecordCodecBuilder(Supplier<F> value) {
        this.value = value;
    }

    public static <O> Codec<O> create(Function<Instance<O>, RecordCodecBuilder<O, O>> builder) {
        Supplier<O> record = builder.apply(new Instance<>()).value;
        return new Codec<>() {
            @Override
            public O read() {
                return record.get();
            }
        };
    }

    public static final class Instance<O> {
        public <T1> P1<O, T1> group(RecordCodecBuilder<O, T1> t1) {
            return new P1<>(t1);
        }
    }

    public record P1<O, T1>(RecordCodecBuilder<O, T1> t1) {
        public <R> RecordCodecBuilder<O, R> apply(Instance<O> instance, Function<T1, R> function) {
            return new RecordCodecBuilder<>(() -> function.apply(t1.value.get()));
        }
    }
}
