/*
 * Posted by SendMessageCallback after a success so the list redraws the row as sent.
 */
package com.ixraro.rc_sdk.chat;

class SendSuccessRunnable implements Runnable {
   final SendMessageCallback callback;

   SendSuccessRunnable(SendMessageCallback callback) {
      super();
      this.callback = callback;
   }

   @Override
   public void run() {
      callback.adapter.notifyDataSetChanged();
   }
}
