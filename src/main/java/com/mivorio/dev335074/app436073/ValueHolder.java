/*
 * Immutable wrapper for a single int, set once in the constructor.
 */
package com.mivorio.dev335074.app436073;

/**
 * Holds one value: the row layout of a BaseCursorAdapter.
 */
final class ValueHolder {

    final int value;

    ValueHolder(int value) {
        this.value = value;
    }
}
