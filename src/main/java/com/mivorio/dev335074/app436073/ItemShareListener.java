package com.mivorio.dev335074.app436073;

/**
 * A screen that shares the entry long-pressed in its list.
 */
public interface ItemShareListener extends FeedEntryAdapter.OnItemLongClickListener {
}
