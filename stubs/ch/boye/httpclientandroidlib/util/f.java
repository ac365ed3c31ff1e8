// Stand-in for httpclient-android's EntityUtils: a body read as text in its declared charset (UTF-8 if none).
package ch.boye.httpclientandroidlib.util;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.aa;

public final class f {
	public static String c(HttpEntity entity) throws IOException, aa {
		// A null entity gives null here, where the library throws IllegalArgumentException.
		if (entity == null) {
			return null;
		}
		Charset charset = StandardCharsets.UTF_8;
		if (entity.contentType != null) {
			for (String part : entity.contentType.split(";")) {
				part = part.trim();
				if (part.regionMatches(true, 0, "charset=", 0, 8)) {
					try {
						charset = Charset.forName(part.substring(8).replace("\"", "").trim());
					} catch (IllegalArgumentException e) {
						throw new aa("Unsupported charset: " + part.substring(8));
					}
				}
			}
		}
		return new String(entity.content, charset);
	}
}
