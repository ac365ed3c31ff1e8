// Stand-in for httpclient-android's StatusLine: the status of a response.
package ch.boye.httpclientandroidlib;

public final class StatusLine {
	private final int code;

	public StatusLine(int code) {
		this.code = code;
	}

	public int b() {
		return code;
	}
}
