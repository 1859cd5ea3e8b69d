package com.mivorio.dev335074.app436073;

/**
 * A screen that opens the entry tapped in its list.
 */
public interface ItemOpenListener extends FeedEntryAdapter.OnItemClickListener {
}
