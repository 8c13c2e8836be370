/*
 * Subclass of Properties whose getProperty re-decodes each found value, taking the string's
 * ISO8859-1 bytes and reading them again as gb2312 text; a missing key still returns null.
 */
package cn.org.bjca.anysign.android.api.config;

import java.io.UnsupportedEncodingException;
import java.util.Properties;

public class GbkProperties extends Properties {
	private static final long serialVersionUID = 1L;

	@Override
	public String getProperty(String key) {
		String retV = super.getProperty(key);

		if (retV == null) {
			retV = null;
		} else {
			try {
				retV = new String(retV.getBytes("ISO8859-1"), "gb2312");
			} catch (UnsupportedEncodingException e) {
				// If the charset is unavailable, the trace is printed and the raw value is
				// returned undecoded.
				e.printStackTrace();
			}
		}
		return retV;
	}
}
