/*
 * Holds the name of the app's custom JPush message permission as a constant.
 */
package com.dorvidor.pos;

public final class Manifest {
    public final static class permission {
        public static final String JPUSH_MESSAGE = "com.dorvidor.pos.permission.JPUSH_MESSAGE";
    }
}
