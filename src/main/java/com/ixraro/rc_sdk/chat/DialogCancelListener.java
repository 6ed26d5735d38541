/*
 * Cancel handler for the profile dialog built in PrivateChatAdapter.showPrivateChatDialog; each
 * cancel reports statistics event 31 with a count of 1.
 */
package com.ixraro.rc_sdk.chat;

import android.content.DialogInterface;

import com.ixraro.rc_sdk.stat.StatisticsReporter;

class DialogCancelListener implements DialogInterface.OnCancelListener {
   final PrivateChatAdapter adapter;

   DialogCancelListener(PrivateChatAdapter adapter) {
      super();
      this.adapter = adapter;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      StatisticsReporter.getInstance().report(31, 1);
   }
}
