package com.dorvidor.rn.printer.printer;

/**
 * A host and port to probe during a LAN sweep.
 */
public class ScanningSubject {
    /**
     * Immutable, like ScanningResult; ip and port are stored as given, with no checks.
     */
    private final String ip;
    private final int port;

    public ScanningSubject(String ip, int port) {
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
