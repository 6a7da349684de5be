// Stand-in for Google's ad SDK, which is not served here: only what the app calls.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}
}
