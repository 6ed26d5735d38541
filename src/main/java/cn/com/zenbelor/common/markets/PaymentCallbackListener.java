/*
 * On success, posts a PaidRunnable built with this listener to the GL thread. On error, shows an
 * alert unless the payment error code is 103.
 */
package cn.com.zenbelor.common.markets;

import com.downjoy.CallbackListener;
import com.downjoy.DownjoyError;
import com.downjoy.util.Util;

/**
 * Receives the outcome of the payment dialog opened by OpenPaymentRunnable.
 */
class PaymentCallbackListener extends CallbackListener {
    final OpenPaymentRunnable parent;
    PaymentCallbackListener ( OpenPaymentRunnable parent )
    {
        this.parent = parent;
    }

    @Override
    public void onPaymentSuccess(String orderId) 
    {
        MarketMgrJniBridge.m_activity.runOnGLThread(new PaidRunnable(this));								
    }

    @Override
    public void onPaymentError(DownjoyError djError, String orderId) 
    {
        int errorCode = djError.getMErrorCode();
        // Code 103 stays silent; code 7 with message M would show 支付错误:7|M.
        if(errorCode != 103)
        {// 错误码103时不弹出提示
            String msg = djError.getMErrorMessage();
            Util.alert(MarketMgrJniBridge.m_activity, "支付错误:" + errorCode + "|" + msg);
        }
    }

    @Override
    public void onError(Error e)
    {
		Util.alert(MarketMgrJniBridge.m_activity, "出错:" + e.getMessage());
    }

}
