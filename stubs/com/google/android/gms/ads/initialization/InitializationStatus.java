//Stand-in for Google Mobile Ads' InitializationStatus: what initialization reports.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
