/*
 * Stand-in for the Downjoy SDK's helper (com.downjoy.util), which is not available here.
 */
package com.downjoy.util;

import android.app.AlertDialog;
import android.content.Context;

public class Util {

    /** Shows the message in an alert with one OK button. */
    public static void alert(Context context, String message) {
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("确定", null).show();
    }
}
