/*
 * Declares the one call that puts an RssFeedItem's data into a holder's views.
 */
package com.mivorio.dev335074.app436073;

/**
 * Shows a row's item in its views.
 */
public interface ItemBindingUtils {
    void bind(ItemViewHolder holder, RssFeedItem item);
}
