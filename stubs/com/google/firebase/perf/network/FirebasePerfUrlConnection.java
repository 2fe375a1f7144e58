// Stand-in for Firebase Performance Monitoring (firebase-perf): network tracing of URL connections, here none.
package com.google.firebase.perf.network;

public class FirebasePerfUrlConnection {
    /**
     * Hands the connection back as it is: without Firebase nothing is traced.
     */
    public static Object instrument(Object connection) {
        return connection;
    }
}
