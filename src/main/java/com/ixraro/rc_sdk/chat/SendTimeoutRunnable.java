/*
 * Posted by SendMessageCallback after a failure so the list redraws the row with its fail icon.
 */
package com.ixraro.rc_sdk.chat;

class SendTimeoutRunnable implements Runnable {
   final SendMessageCallback callback;

   SendTimeoutRunnable(SendMessageCallback callback) {
      super();
      this.callback = callback;
   }

   @Override
   public void run() {
      callback.adapter.notifyDataSetChanged();
   }
}
