package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's banner view, which is not served here and is not rebuilt. fragment_btn
 * only declares a field of this type, so the class is empty.
 */
public class AdView {
}
