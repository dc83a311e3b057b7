// Stand-in for the maker's SDK: a purchase as the purchase server stores it.
package com.lorvebex.sdk.backup;

public class RemoteTransaction {
    public int productid;
    public long expires;

    public boolean isValid() {
        return expires > System.currentTimeMillis() / 1000;
    }
}
