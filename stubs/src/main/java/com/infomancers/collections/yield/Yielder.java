/*
 * Stand-in: the library this class comes from is served by no package registry here. It holds
 * only what this project calls, written from its callers.
 */
package com.infomancers.collections.yield;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks the values that a subclass hands to yieldReturn. Each yieldNextCore call yields at most
 * one value; a call that yields nothing ends the iteration.
 */
public abstract class Yielder<T> implements Iterable<T> {

    private T next;
    private boolean hasNext;

    protected abstract void yieldNextCore();

    protected void yieldReturn(T value) {
        next = value;
        hasNext = true;
    }

    @Override
    public Iterator<T> iterator() {
        return new Iterator<T>() {
            private boolean done;

            @Override
            public boolean hasNext() {
                if (!hasNext && !done) {
                    yieldNextCore();
                    done = !hasNext;
                }
                return hasNext;
            }

            @Override
            public T next() {
                if (!hasNext())
                    throw new NoSuchElementException();
                hasNext = false;
                return next;
            }
        };
    }
}
