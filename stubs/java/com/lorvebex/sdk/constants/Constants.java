// Stand-in for the maker's SDK: the ad unit ids.
package com.lorvebex.sdk.constants;

public class Constants {
    public static String getAppAddIdBanner() {
        return "stand-in-banner-unit";
    }
}
