/*
 * Opens the Downjoy payment dialog for one order and does nothing once the SDK instance has been
 * destroyed.
 */
package cn.com.zenbelor.common.markets;

class OpenPaymentRunnable implements Runnable {
    private final int money;
    private final String orderId;
    OpenPaymentRunnable(int money, String orderId)
    {
        this.money = money;
        this.orderId = orderId;
    }

    @Override
    public void run() 
    {
        if(MarketMgrJniBridge.m_downjoy!=null)
        {
            float fltMoney = money;
            // money 6 gives the product name 充值6RMB.
            String product_name = "充值"+money+"RMB";
            MarketMgrJniBridge.m_downjoy.openPaymentDialog(MarketMgrJniBridge.m_activity, fltMoney, product_name, orderId, new PaymentCallbackListener(this));
       
        }
    
    }
}
