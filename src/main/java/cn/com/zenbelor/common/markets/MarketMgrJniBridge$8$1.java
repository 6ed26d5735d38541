package cn.com.zenbelor.common.markets;

import com.downjoy.CallbackListener;
import com.downjoy.DownjoyError;
import com.downjoy.util.Util;

/**
 * Receives the outcome of the payment dialog opened by MarketMgrJniBridge$8.
 */
class MarketMgrJniBridge$8$1 extends CallbackListener {
    final MarketMgrJniBridge$8 parent;
    MarketMgrJniBridge$8$1 ( MarketMgrJniBridge$8 o )
    {
        parent = o;
    }

    @Override
    public void onPaymentSuccess(String orderId) 
    {
        // Success is handed to the GL thread, where native code runs.
        MarketMgrJniBridge.m_activity.runOnGLThread(new MarketMgrJniBridge$8$1$1(this));								
    }

    @Override
    public void onPaymentError(DownjoyError djError, String orderId) 
    {
        int errorCode = djError.getMErrorCode();
        // Errors other than 103 are shown with their code and message.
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
