package cn.com.zenbelor.common.markets;

/**
 * Runs on the GL thread after MarketMgrJniBridge$8$1 receives a successful payment, and tells
 * native code.
 */
class MarketMgrJniBridge$8$1$1 implements Runnable {
    final MarketMgrJniBridge$8$1 parent;
    MarketMgrJniBridge$8$1$1 ( MarketMgrJniBridge$8$1 o )
    {
        parent = o;
    }

    @Override
    public void run()
    {
        MarketMgrJniBridge.onPaid();
    }
}
