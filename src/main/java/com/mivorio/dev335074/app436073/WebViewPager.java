/*
 * Subclasses ViewPager and only forwards both standard constructors, so the pager can be created
 * in code or inflated from a layout.
 */
package com.mivorio.dev335074.app436073;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the detail screen, one web page an entry.
 */
public class WebViewPager extends ViewPager {

    public WebViewPager(Context context) {
        super(context);
    }

    public WebViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
