// Stand-in for the Google Mobile Ads request.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
}
