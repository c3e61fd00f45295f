/*
 * Holds a custom Android permission name as a constant that other code can reference.
 */
package com.dalnezo.start;

public final class Manifest {
    public static final class permission {
        @SuppressWarnings("WeakerAccess")
        public static final String TT_PANGOLIN = "com.ymtx.hcrzqbs.mi.openadsdk.permission.TT_PANGOLIN";
    }
}
