/*
 * A marker with no methods; InterstitialAdManager implements it and stores one in its loader
 * field.
 */
package com.cs.cycle;

public interface Loadable {
	
}
