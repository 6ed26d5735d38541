/*
 * Stand-in for the Downjoy sign-in and payment SDK (com.downjoy), which is not available here.
 * Sign-in answers at once with the local account in the setting assets/downjoy.properties
 * (member id, user name) and a fresh token; getInfo succeeds while that login lasts (until
 * destroy). Payment answers unpaid, since no payment can be made here; only
 * approvePayments(true), called by a test, makes it answer paid. All answers reach the listener
 * on the UI thread. The floating button and menu only keep their shown/hidden state.
 */
package com.downjoy;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;
import java.util.UUID;

public class Downjoy {

    /** Error code of a sign-in without an account and of getInfo without a login. */
    public static final int ERROR_NOT_LOGGED_IN = 101;
    /** Error code of a payment that was not made. */
    public static final int ERROR_UNPAID = 102;

    private static Downjoy instance;
    private static boolean paymentsApproved = false;
    private static DownjoyError nextError;

    private boolean showIconAfterLogin;
    private int initLocation;
    private boolean paused;
    private boolean buttonShowing;
    private boolean menuShowing;
    /** The last login (dj_mid, dj_username, dj_token), or null. */
    private Bundle login;

    /** The SDK instance (merchant and app settings are not checked here). */
    public static synchronized Downjoy getInstance(Activity activity, String merchantId, String appId,
            String serverSeqNum, String appKey) {
        if (instance == null) {
            instance = new Downjoy();
        }
        return instance;
    }

    /** Test hook: whether payment dialogs answer paid (true) or unpaid (false, the default). */
    public static void approvePayments(boolean approved) {
        paymentsApproved = approved;
    }

    /** Test hook: the next login, info or payment request answers this error instead. */
    public static void answerNext(DownjoyError error) {
        nextError = error;
    }

    public void showDownjoyIconAfterLogined(boolean show) {
        showIconAfterLogin = show;
    }

    public void setInitLocation(int location) {
        initLocation = location;
    }

    /** Ends this instance and its login; the next getInstance makes a new one. */
    public void destroy() {
        synchronized (Downjoy.class) {
            if (instance == this) {
                instance = null;
            }
        }
        login = null;
        buttonShowing = false;
        menuShowing = false;
    }

    public void pause() {
        paused = true;
    }

    public void resume(Activity activity) {
        paused = false;
    }

    public boolean isPaused() {
        return paused;
    }

    /** Signs in with the local account: onLoginSuccess, or onLoginError. */
    public void openLoginDialog(Activity activity, final CallbackListener listener) {
        final DownjoyError error = takeNextError();
        if (error != null) {
            answer(() -> listener.onLoginError(error));
            return;
        }
        Properties account = new Properties();
        try (InputStream in = activity.getAssets().open("downjoy.properties")) {
            account.load(in);
        } catch (IOException e) {
            answer(() -> listener.onLoginError(new DownjoyError(ERROR_NOT_LOGGED_IN, "无帐号: " + e.getMessage())));
            return;
        }
        final Bundle values = new Bundle();
        values.putString("dj_mid", account.getProperty("member_id"));
        values.putString("dj_username", account.getProperty("user_name"));
        values.putString("dj_token", UUID.randomUUID().toString());
        login = values;
        if (showIconAfterLogin) {
            buttonShowing = true;
        }
        answer(() -> listener.onLoginSuccess(new Bundle(values)));
    }

    /** The login's account and token: onInfoSuccess, or onInfoError without one. */
    public void getInfo(Activity activity, final CallbackListener listener) {
        final DownjoyError error = takeNextError();
        final Bundle values = login;
        if (error != null) {
            answer(() -> listener.onInfoError(error));
        } else if (values == null) {
            answer(() -> listener.onInfoError(new DownjoyError(ERROR_NOT_LOGGED_IN, "未登录")));
        } else {
            answer(() -> listener.onInfoSuccess(new Bundle(values)));
        }
    }

    /** Answers unpaid (the error names the order, product and amount) unless a test approved payments. */
    public void openPaymentDialog(Activity activity, final float money, final String productName,
            final String orderId, final CallbackListener listener) {
        DownjoyError error = takeNextError();
        if (error == null && !paymentsApproved) {
            error = new DownjoyError(ERROR_UNPAID, "未支付 " + orderId + " " + productName + " " + money);
        }
        final DownjoyError answer = error;
        if (answer == null) {
            answer(() -> listener.onPaymentSuccess(orderId));
        } else {
            answer(() -> listener.onPaymentError(answer, orderId));
        }
    }

    public void showFloatingButton() {
        buttonShowing = true;
    }

    public void hideFloatingButton() {
        buttonShowing = false;
    }

    public boolean isShowingFloatingButton() {
        return buttonShowing;
    }

    public void showFloatingMenu() {
        menuShowing = true;
    }

    public void hideFloatingMenu() {
        menuShowing = false;
    }

    public boolean isFloatMenuShowing() {
        return menuShowing;
    }

    private static DownjoyError takeNextError() {
        DownjoyError error = nextError;
        nextError = null;
        return error;
    }

    private static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
