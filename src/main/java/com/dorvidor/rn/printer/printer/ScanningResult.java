package com.dorvidor.rn.printer.printer;

/**
 * A host that accepted a connection on the probed port.
 */
public class ScanningResult {
    /**
     * Both fields are final and set only by the constructor, so a result never changes.
     */
    private final String ip;
    private final int port;

    public ScanningResult(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
