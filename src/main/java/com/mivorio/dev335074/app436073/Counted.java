/*
 * Declares one capability: reporting a count as an int.
 */
package com.mivorio.dev335074.app436073;

public interface Counted {
    public int getCount();
}
