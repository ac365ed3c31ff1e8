// Stand-in for httpclient-android's StatusLine: the status of a response.
package ch.boye.httpclientandroidlib;

public final class StatusLine {
	private final int code;
	public final String reason;

	public StatusLine(int code, String reason) {
		this.code = code;
		this.reason = reason;
	}

	public int b() {
		return code;
	}
}
