// Stand-in for the Google Mobile Ads SDK (not served here): the banner size the app asks for.
package com.google.android.gms.ads;

public class d_2 {
	public static final AdSize g = new AdSize(320, 50);
}
