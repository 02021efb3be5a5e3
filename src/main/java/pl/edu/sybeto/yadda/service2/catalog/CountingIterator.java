package pl.edu.sybeto.yadda.service2.catalog;

import java.util.Iterator;

/**
 * An iterator that also tells how many items it still expects.
 */
public interface CountingIterator<T> extends Iterator<T> {

    int count();
}
