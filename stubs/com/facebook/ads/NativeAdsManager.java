// Stand-in for the Audience Network ad SDK (an ad service, not rebuilt here): the app only declares a field of it.
package com.facebook.ads;

/**
 * Empty here, unlike the SDK's working class.
 */
public class NativeAdsManager {
}
