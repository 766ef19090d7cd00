/*
 * Generic one-method consumer that receives a value of type T on each call.
 */
package com.sollelix.android.delegate.callback;

public interface Callback<T> {

    void accept(T value);
}
