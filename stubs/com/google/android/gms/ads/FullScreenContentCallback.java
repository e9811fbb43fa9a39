// Stand-in for the ad service's full-screen callback: b() when the ad has shown, a() when it closed.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void a() {
    }

    public void b() {
    }
}
