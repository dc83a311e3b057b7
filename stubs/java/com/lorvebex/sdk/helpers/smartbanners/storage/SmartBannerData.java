// Stand-in for the maker's SDK: a house banner from the games answer.
package com.lorvebex.sdk.helpers.smartbanners.storage;

public class SmartBannerData {
    public int id;
    public String text;
    public String url;
}
