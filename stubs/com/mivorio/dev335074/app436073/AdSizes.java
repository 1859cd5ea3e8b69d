package com.mivorio.dev335074.app436073;

/**
 * Stand-in for the ad service's sizes (see AdLoader): no ad is shown at any size.
 */
final class AdSizes {

    static final int BANNER = 0;

    private AdSizes() {
    }
}
