// Stand-in for Google Analytics (not served here): f.a builds a screen-view hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class f {

	public static class a {
		public Map<String, String> a() {
			Map<String, String> hit = new HashMap<String, String>();
			hit.put("&t", "screenview");
			return hit;
		}
	}
}
