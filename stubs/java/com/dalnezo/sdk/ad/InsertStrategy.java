/* Stand-in for the ad SDK (not rebuilt): the strategy values of AdManager's configuration. */
package com.dalnezo.sdk.ad;

public enum InsertStrategy {
    NATIVE_TEMPLATE(1), TEMPLATE_NATIVE(2), ROUND_ROBIN(3);

    private final int value;

    InsertStrategy(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
