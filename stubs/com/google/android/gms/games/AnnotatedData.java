/*
 * Stand-in for the Play Games wrapper around loaded data. The real one also tells whether the
 * data came from a stale cache; the stand-in has no cache, so it only holds the data.
 */
package com.google.android.gms.games;

public class AnnotatedData<T> {

    private final T data;

    AnnotatedData(T data) {
        this.data = data;
    }

    public T get() {
        return data;
    }
}
