package com.galteza.library.network;

/**
 * A combined host name and port number.
 */
public final class HostPort {
    private static final char[] HEX_DIGITS
            = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    private String host;
    private int port;

    /**
     * Creates a host and port container.
     *
     * @param host host name or IP address
     * @param port port number
     */
    public HostPort(String host, int port) {
        // Both values are stored as given, with no check on the host or on the port range.
        this.host = host;
        this.port = port;
    }
}
