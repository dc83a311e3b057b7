// Stand-in for the maker's SDK: the event that tells its ads a screen was left.
package com.lorvebex.sdk.storage;

public class AdQueryClickEvent {
}
