// Stand-in for httpclient-android's HttpHostConnectException: the host refused the connection.
package ch.boye.httpclientandroidlib.conn;

import java.net.ConnectException;

public class j extends ConnectException {
	public j(String message, Throwable cause) {
		super(message);
		initCause(cause);
	}
}
