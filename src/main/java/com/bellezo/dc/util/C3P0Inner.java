package com.bellezo.dc.util;

import com.mchange.v2.c3p0.ComboPooledDataSource;

/**
 * Holds the one shared c3p0 pool, created on first use from c3p0-config.xml's default config.
 */
public class C3P0Inner {

    private C3P0Inner() {
    }

    private static class Holder {
        private static final ComboPooledDataSource INSTANCE = new ComboPooledDataSource();
    }

    public static ComboPooledDataSource getInstance() {
        return Holder.INSTANCE;
    }
}
