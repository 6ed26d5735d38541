package cn.com.zenbelor.common.markets;

/**
 * Runs on the GL thread after PaymentCallbackListener receives a successful payment, and tells
 * native code.
 */
class PaidRunnable implements Runnable {
    final PaymentCallbackListener parent;
    PaidRunnable ( PaymentCallbackListener parent )
    {
        this.parent = parent;
    }

    @Override
    public void run()
    {
        MarketMgrJniBridge.onPaid();
    }
}
