// Stand-in for httpclient-android's HttpClientBuilder.
package ch.boye.httpclientandroidlib.impl.client;

public class j {
	public static j a() {
		return new j();
	}

	public e b() {
		return new e();
	}
}
