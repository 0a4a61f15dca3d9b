/*
 * Stand-in for httpclientandroidlib's EntityUtils (ch.boye.httpclientandroidlib.util): part of a
 * small working replacement over HttpURLConnection, written from its caller stock/utils/UtilHttp.
 * toString reads the whole body in the charset the Content-Type names; when it names none, UTF-8
 * for application/json and ISO-8859-1 otherwise (as in the library).
 */
package ch.boye.httpclientandroidlib.util;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.ParseException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public final class EntityUtils {

	private EntityUtils() {
	}

	public static String toString(HttpEntity entity) throws IOException, ParseException {
		String charset = "ISO-8859-1";
		String contentType = entity.getContentType();
		if (contentType != null) {
			if (contentType.trim().toLowerCase().startsWith("application/json")) {
				charset = "UTF-8";
			}
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.regionMatches(true, 0, "charset=", 0, 8)) {
					charset = part.substring(8).trim().replace("\"", "");
				}
			}
		}
		InputStream in = entity.getContent();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return new String(out.toByteArray(), charset);
		} catch (UnsupportedEncodingException e) {
			throw new ParseException("Unsupported charset: " + charset);
		} finally {
			in.close();
		}
	}
}
