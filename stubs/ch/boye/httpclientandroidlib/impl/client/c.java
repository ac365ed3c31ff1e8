// Stand-in for httpclient-android's BasicCookieStore: keeps the cookies servers set, sends them back.
package ch.boye.httpclientandroidlib.impl.client;

import java.net.CookieManager;
import java.net.CookiePolicy;

public class c extends CookieManager {
	public c() {
		super(null, CookiePolicy.ACCEPT_ORIGINAL_SERVER);
	}
}
