// Stand-in for the host's site setting, read when asked.
package com.prinerex.infrastructure.store;

import java.util.function.Supplier;

public record SettingValue<T>(Supplier<T> source) {

    public T value() {
        return source.get();
    }
}
