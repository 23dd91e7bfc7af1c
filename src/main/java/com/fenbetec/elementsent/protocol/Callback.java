package com.fenbetec.elementsent.protocol;

/**
 * Single-method callback used for asynchronous results and errors; the value passed depends on
 * the call (a response string, a parsed model, an Exception, ...).
 */
public interface Callback<T> {
    void execute(T t);
}
