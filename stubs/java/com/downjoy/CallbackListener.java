/*
 * Stand-in for the Downjoy SDK's callback class (com.downjoy), which is not available here. The
 * game overrides the answers it wants; the others are ignored.
 */
package com.downjoy;

import android.os.Bundle;

public class CallbackListener {

    /** Login dialog succeeded: the bundle holds dj_mid, dj_username and dj_token. */
    public void onLoginSuccess(Bundle values) {
    }

    public void onLoginError(DownjoyError error) {
    }

    /** The current login is valid: same keys as onLoginSuccess. */
    public void onInfoSuccess(Bundle values) {
    }

    public void onInfoError(DownjoyError error) {
    }

    public void onPaymentSuccess(String orderId) {
    }

    public void onPaymentError(DownjoyError error, String orderId) {
    }

    public void onError(Error e) {
    }
}
