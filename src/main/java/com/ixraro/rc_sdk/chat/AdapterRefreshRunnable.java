package com.ixraro.rc_sdk.chat;

/**
 * Reaches the adapter through callback.owner. The item count is read when the runnable runs, not
 * when it is built.
 */
class AdapterRefreshRunnable implements Runnable {
   final RefreshCallback holder;

   AdapterRefreshRunnable(RefreshCallback callback) {
      super();
      this.holder = callback;
   }

   @Override
   public void run() {
      // Refresh the list while it has items, otherwise report it as empty
      if (holder.owner.adapter.users.size() > 0) {
         holder.owner.adapter.notifyDataSetChanged();
         return;
      }
      holder.owner.adapter.emptyListener.onEmpty();
   }
}
