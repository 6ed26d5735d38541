/*
 * Binds one-to-one chat messages to list rows and also sends them: getView calls sendMessage for
 * every bound message, and sendMessage acts only on unsent ones, setting send state 2 before the
 * request so a later bind cannot send it again. Text replies go to SendMessageCallback, which sets
 * state 1 or -1 and refreshes the list, and audio replies go to SendAudioMessageCallback; the next
 * getView then shows progress, success or the fail icon. Row listeners created in getView reach
 * the package fields directly, and every VoiceItemClickListener shares playingPosition and
 * playingAnimation so a tap on one row can stop the row that was playing.
 */
package com.ixraro.rc_sdk.chat;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.protocol.message.MsgContent;
import com.ixraro.protocol.message.MsgContentBuilder;
import com.ixraro.protocol.message.NotifyType;
import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.PacketBuilder;
import com.ixraro.protocol.message.SendOneToOneMsgReq;
import com.ixraro.protocol.message.SendOneToOneMsgReqBuilder;
import com.ixraro.protocol.message.ViewSdkUserInfoReq;
import com.ixraro.protocol.message.ViewSdkUserInfoReqBuilder;
import com.ixraro.rc_sdk.GTSDK;
import com.ixraro.rc_sdk.IGameBackMusic;
import com.ixraro.rc_sdk.db.BlockDao;
import com.ixraro.rc_sdk.db.MessageStore;
import com.ixraro.rc_sdk.dialog.DialogFactory;
import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.networker.NetworkManager;
import com.ixraro.rc_sdk.manager.BanManager;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.listener.ChatEventListener;
import com.ixraro.rc_sdk.listener.MessageAdapterCallback;
import com.ixraro.rc_sdk.listener.VoicePlayer;
import com.ixraro.utils.WindowParamsFactory;
import com.ixraro.utils.resource.ResourceUtils;

import java.util.List;

public class PrivateChatAdapter
  extends BaseAdapter
{
  public static final String TAG = PrivateChatAdapter.class.getSimpleName();
  Activity activity;
  /**
   * Animation of the row last started by VoiceItemClickListener; stopped when another row is
   * tapped.
   */
  AnimationDrawable playingAnimation;
  /**
   * Position of the last tapped voice row, or -1 before any tap.
   */
  int playingPosition = -1;
  VoicePlayer audioPlayer;
  MessageStore chatStore;
  ChatEventListener messageSender;
  private IGameBackMusic backMusic;
  /**
   * Raw list whose items are cast to ChatMessage in getView and by the voice listener.
   */
  List messages;
  LayoutInflater inflater;
  /**
   * Upper bound for audio bubble widths, in pixels; widthUnit is an eighth of it.
   */
  private int maxWidth;
  MessageAdapterCallback chatCallback;
  private int widthUnit;
  
  public PrivateChatAdapter(Activity activity, List data, ChatEventListener eventListener, VoicePlayer voicePlayer, MessageAdapterCallback callback)
  {
    this.activity = activity;
    this.messages = data;
    this.messageSender = eventListener;
    inflater = LayoutInflater.from(this.activity);
    // 400 dp in pixels; with a conversion giving 800, widthUnit is 100.
    maxWidth = WindowParamsFactory.dpToPx(activity, 400);
    widthUnit = (this.maxWidth / 8);
    audioPlayer = voicePlayer;
    chatStore = BlockDao.getMessageStore(this.activity);
    chatCallback = callback;
    // Read once here and may be null, which is why both music methods check it.
    backMusic = GTSDK.getInstance().getBackMusic();
  }
  
  /**
   * Called when voice playback stops; does nothing when the SDK supplies no background music.
   */
  public void resumeBackMusic()
  {
    if (backMusic != null) {
      this.backMusic.paly();
    }
  }
  
  /**
   * Sends a pending message and does nothing for any other. Text needs send state 0; audio also
   * needs upload state 1, so an audio message with another upload state is skipped until a later
   * bind finds it at 1.
   */
  public void sendMessage(ChatMessage message)
  {
    // Text message that has not been sent yet
    if ((message.getSendState() == 0) && (message.getContentType() == 0) && (message.getSendState() != 2))
    {
      PacketBuilder req = Packet.newBuilder();
      SendOneToOneMsgReqBuilder one = SendOneToOneMsgReq.newBuilder();
      one.setTargetId(message.getTargetId());
      MsgContentBuilder content = MsgContent.newBuilder();
      content.setContent(message.getContent());
      content.setContentType(0);
      one.setContent(content);
      req.setSendOneToOneMsgReq(one);
      req.setType(NotifyType.SEND_ONE_TO_ONE_MSG_REQ);
      // Marked in flight before the request goes out, so getView, which calls this on every bind,
      // cannot send it twice.
      message.setSendState(2);
      // The callback holds the message and stores it as sent or failed when the reply or timeout
      // arrives.
      NetworkManager.getInstance().send(req, new SendMessageCallback(this, message));
    } else{
      // Audio message that has not been sent yet
      if ((message.getContentType() == 1) && (message.getUploadState() == 1) && (message.getSendState() == 0) && (message.getSendState() != 2))
      {
          PacketBuilder req = Packet.newBuilder();
          SendOneToOneMsgReqBuilder one = SendOneToOneMsgReq.newBuilder();
          one.setTargetId(message.getTargetId());
          MsgContentBuilder content = MsgContent.newBuilder();
          content.setContent(message.getContent());
          content.setContentType(1);
          // Audio requests also carry the voice duration, which text requests leave unset.
          content.setDuration(message.getVoiceDuration());
          one.setContent(content);
          req.setSendOneToOneMsgReq(one);
          req.setType(NotifyType.SEND_ONE_TO_ONE_MSG_REQ);
          message.setSendState(2);
          // Audio replies go to a separate callback from text replies.
          NetworkManager.getInstance().send(req, new SendAudioMessageCallback(this, message));
      }
    }
  }
  
  /**
   * Called before voice playback starts; does nothing when the SDK supplies no background music.
   */
  public void pauseBackMusic()
  {
    if (backMusic != null) {
      this.backMusic.pause();
    }
  }
  
  /**
   * Only builds the confirmation dialog. OK goes to PrivateResendConfirmListener and cancel goes to
   * PrivateResendCancelListener.
   */
  public void resendMessage(ChatMessage message)
  {
    View localView = inflater.inflate(ResourceUtils.getLayoutId(activity, "cy_base_dialog"), null);
    Button okButton = (Button)localView.findViewById(ResourceUtils.getViewId(activity, "cy_dialog_ok"));
    Button cancelButton = (Button)localView.findViewById(ResourceUtils.getViewId(activity, "cy_dialog_cancel"));
    ((TextView)localView.findViewById(ResourceUtils.getViewId(activity, "cy_dialog_content"))).setText("重新发送该消息");
    Dialog dialog = DialogFactory.createDialog(activity, "", localView, 560, 446);
    cancelButton.setOnClickListener(new PrivateResendCancelListener(this, dialog));
    okButton.setOnClickListener(new PrivateResendConfirmListener(this, dialog, message));
  }
  
  /**
   * Opens a profile dialog for a message's user and requests that user's info;
   * PrivateUserInfoCallback fills the passed views when the reply arrives. Logs action 4120 on
   * every call.
   */
  public void showPrivateChatDialog(ChatMessage message)
  {
    ActionLogger.getInstance().sendEmptyMessage(4120);
    View dialogView = inflater.inflate(ResourceUtils.getLayoutId(activity, "cy_privatechat_dialog"), null);
    TextView profileName = (TextView)dialogView.findViewById(ResourceUtils.getViewId(activity, "cy_tv_user_name"));
    TextView blackListBt = (TextView)dialogView.findViewById(ResourceUtils.getViewId(activity, "cy_img_balck_list"));
    TextView quizgradeTextView = (TextView)dialogView.findViewById(ResourceUtils.getViewId(activity, "cy_tv_quizgrade"));
    TextView answerNumberTextView = (TextView)dialogView.findViewById(ResourceUtils.getViewId(activity, "cy_tv_answernumber"));
    TextView caiyonglTextView = (TextView)dialogView.findViewById(ResourceUtils.getViewId(activity, "cy_tv_caiyonglv"));
    ProgressBar pBar = (ProgressBar)dialogView.findViewById(ResourceUtils.getViewId(activity, "cy_pb_load_progress"));
    RelativeLayout progressBarLayout = (RelativeLayout)dialogView.findViewById(ResourceUtils.getViewId(activity, "cy_rl_load_progress"));
    activity.setProgressBarIndeterminateVisibility(true);
    // With a null message the dialog still opens, but no request is sent and its fields stay as
    // inflated.
    if (message != null)
    {
      PacketBuilder req = Packet.newBuilder();
      ViewSdkUserInfoReqBuilder builder = ViewSdkUserInfoReq.newBuilder();
      // Own message: no block button or progress, and the request asks for the sender's id.
      if (message.getSenderName().equals(UserInfoManager.getInstance().getCurrentUser().getUserName()))
      {
        blackListBt.setVisibility(View.GONE);
        progressBarLayout.setVisibility(View.GONE);
        builder.setUserId(message.getSenderId());
      }
      else
      {
        progressBarLayout.setVisibility(View.VISIBLE);
        blackListBt.setVisibility(View.VISIBLE);
        // The button label reflects the current block state: 1 gets the first label, any other
        // value the second.
        if (BanManager.getInstance().getBlockState(activity, UserInfoManager.getInstance().getCurrentUser().getUserId(), message.getSenderId()) == 1) {
          blackListBt.setText("取消屏蔽");
        } else {
          blackListBt.setText("屏蔽");
        }
        // Someone else's message: the request asks for the target id, not the sender id used
        // above.
        builder.setUserId(message.getTargetId());
      }
      req.setViewSdkUserInfoReq(builder);
      req.setType(NotifyType.VIEW_SDK_USER_INFO_REQ);
      NetworkManager.getInstance().send(req, new PrivateUserInfoCallback(this, pBar, profileName, quizgradeTextView, answerNumberTextView, caiyonglTextView, blackListBt, message));
    }
    Dialog profileDialog = DialogFactory.createDialog(activity, "", dialogView, 560, 360);
    // Cancelling the dialog reports a statistics event through DialogCancelListener.
    profileDialog.setOnCancelListener(new DialogCancelListener(this));
  }
  
  @Override
  public int getCount()
  {
    return messages.size();
  }
  
  @Override
  public Object getItem(int position)
  {
    return messages.get(position);
  }
  
  @Override
  public long getItemId(int position)
  {
    // Position doubles as the id, so ids are not stable across inserts.
    return position;
  }
  
  @Override
  public View getView(final int position, View convertView, ViewGroup parent)
  {
    // Unchecked cast; every item in messages must be a ChatMessage.
    final ChatMessage message = (ChatMessage)messages.get(position);
    View contentView = convertView;
    PrivateChatItemHolder viewHolder;
    // Rows are recycled: the holder is built once per inflated view and kept in its tag, so later
    // binds skip the lookups.
    if (contentView == null)
    {
      contentView = inflater.inflate(ResourceUtils.getLayoutId(activity, "cy_privatechat_item"), null);
      viewHolder = new PrivateChatItemHolder();
      viewHolder.nameText = ((TextView)contentView.findViewById(ResourceUtils.getViewId(activity, "cy_username_tv")));
      viewHolder.contentText = ((TextView)contentView.findViewById(ResourceUtils.getViewId(activity, "cy_content")));
      viewHolder.audioContent = ((RelativeLayout)contentView.findViewById(ResourceUtils.getViewId(activity, "cy_audio_chatcontent")));
      viewHolder.audioIcon = ((ImageView)contentView.findViewById(ResourceUtils.getViewId(activity, "cy_audio_img")));
      viewHolder.audioTime = ((TextView)contentView.findViewById(ResourceUtils.getViewId(activity, "cy_audio_time")));
      viewHolder.sendProgress = ((ProgressBar)contentView.findViewById(ResourceUtils.getViewId(activity, "cy_send_progressBar")));
      viewHolder.sendFailIcon = ((ImageView)contentView.findViewById(ResourceUtils.getViewId(activity, "cy_send_fail_img")));
      viewHolder.unplayedIcon = ((ImageView)contentView.findViewById(ResourceUtils.getViewId(activity, "cy_audiounplay")));
      contentView.setTag(viewHolder);
    }
    else
    {
      viewHolder = (PrivateChatItemHolder)contentView.getTag();
    }
    viewHolder.nameText.setText(message.getSenderName() + " : ");
    // Genders 0 and 1 both get the boy icon, 2 the girl icon, and any other value clears it so a
    // recycled row keeps no old icon.
    if ((message.getGender() == 1) || (message.getGender() == 0))
    {
      viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "cy_boy")), null, null, null);
    }
    else if (message.getGender() == 2)
    {
      viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "cy_girl")), null, null, null);
    }
    else
    {
      viewHolder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }
    // Listeners are recreated on each bind so they point at this message, not at one bound earlier
    // to the recycled view.
    viewHolder.nameText.setOnClickListener(new UserInfoClickListener(this, message));
    String mAudioPath = message.getContent();
    // Reset first because a recycled row may still show it from an audio message.
    viewHolder.unplayedIcon.setVisibility(View.GONE);
    if (message.getContentType() == 1)
    {
      // This visibility is overwritten below by the send state block for send states 1, 0, 2 and
      // -1.
      viewHolder.sendProgress.setVisibility(View.VISIBLE);
      if (message.getReadState() == 0) {
        viewHolder.unplayedIcon.setVisibility(View.VISIBLE);
      } else {
        viewHolder.unplayedIcon.setVisibility(View.GONE);
      }
      int length = message.getVoiceDuration();
      viewHolder.contentText.setVisibility(View.GONE);
      viewHolder.audioContent.setVisibility(View.VISIBLE);
      viewHolder.audioTime.setText(length + "s");
      ViewGroup.LayoutParams lParams = viewHolder.audioContent.getLayoutParams();
      // Bubble width grows with duration. With widthUnit 100 and maxWidth 800: 2 s or less gives
      // 266, 4 s gives 400, and 10 s gives 500 + 10/2 = 505, so past 5 s it grows by half a pixel
      // per second.
      if (length > 2)
      {
        if (length > 5) {
          lParams.width = (widthUnit * 5 + length / 2);
        } else {
          lParams.width = (widthUnit * length);
        }
      }
      else {
        lParams.width = (this.maxWidth / 3);
      }
      viewHolder.audioContent.setLayoutParams(lParams);
      // Restarts the animation on rebind so a playing row scrolled back into view still animates.
      if (message.getPlayState() == 1)
      {
        viewHolder.audioIcon.setBackgroundResource(ResourceUtils.getAnimId(activity, "chat_voice"));
        ((AnimationDrawable)viewHolder.audioIcon.getBackground()).start();
      }
      else
      {
        viewHolder.audioIcon.setBackgroundResource(ResourceUtils.getDrawableId(activity, "cy_friendall"));
      }
      viewHolder.audioContent.setOnClickListener(new VoiceItemClickListener(this, message, viewHolder, position, mAudioPath));
    }
    else
    {
      viewHolder.contentText.setVisibility(View.VISIBLE);
      viewHolder.contentText.setText(message.getContent());
      viewHolder.audioContent.setVisibility(View.GONE);
    }
    // 1 is sent, 0 and 2 are waiting, -1 failed; other values leave both views as they were.
    if (message.getSendState() == 1)
    {
      viewHolder.sendProgress.setVisibility(View.GONE);
      viewHolder.sendFailIcon.setVisibility(View.GONE);
    }
    else if ((message.getSendState() == 0) || (message.getSendState() == 2))
    {
      viewHolder.sendProgress.setVisibility(View.VISIBLE);
      viewHolder.sendFailIcon.setVisibility(View.GONE);
    }
    else if (message.getSendState() == -1)
    {
      viewHolder.sendFailIcon.setVisibility(View.VISIBLE);
      viewHolder.sendProgress.setVisibility(View.GONE);
    }
    // Sends pending messages as they are bound; the state checks in sendMessage make repeat binds
    // send nothing.
    sendMessage(message);
    // The fail icon opens the resend confirmation for this message.
    viewHolder.sendFailIcon.setOnClickListener(new ResendClickListener(this, message));
    // Every touch on the row goes to PrivateChatTouchListener, which logs actions and does not
    // consume the touch.
    contentView.setOnTouchListener(new PrivateChatTouchListener(this));
    return contentView;
  }
}
