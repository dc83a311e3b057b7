// Stand-in for the maker's SDK: date helpers.
package com.lorvebex.sdk.helpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AppUtils {
    public static String getTodayStringDateFormatTip() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
    }
}
