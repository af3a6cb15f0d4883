// Stand-in for the Audience Network ad SDK (an ad service, not rebuilt here): only what the app calls.
package com.facebook.ads;

/**
 * Empty here; the SDK's Ad declares methods.
 */
public interface Ad {
}
