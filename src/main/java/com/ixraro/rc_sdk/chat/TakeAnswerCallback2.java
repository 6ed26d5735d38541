/*
 * Request callback whose reply and timeout both end with no effect; neither method reads the
 * request id or the packet.
 */
package com.ixraro.rc_sdk.chat;

import com.ixraro.protocol.message.Packet;
import com.ixraro.rc_sdk.networker.ResponseCallback;

class TakeAnswerCallback2 implements ResponseCallback {
   final TakeAnswerClickListener owner;

   TakeAnswerCallback2(TakeAnswerClickListener owner) {
      super();
      this.owner = owner;
   }

   /**
    * Called on NetworkManager's timer thread when no reply came in time; the request is neither
    * retried nor reported.
    */
   @Override
   public void onTimeout(long requestId) {
   }

   @Override
   public void onResponse(long requestId, Packet response) {
   }
}
