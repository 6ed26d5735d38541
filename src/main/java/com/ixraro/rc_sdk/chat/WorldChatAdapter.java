/*
 * Backs a list view of world-chat messages, binding each ChatMessage into one recycled row layout
 * that has two alternative sections. Rows with messageType 2 (replies) and 1 (questions) use the
 * item2 section and VoiceClickListener; all other rows use item1 and GroupVoiceClickListener. Play
 * state is kept on the messages themselves and in playingPosition and the animation fields, which
 * the click listeners read and update, so a rebind redraws whichever row is playing. The adapter
 * also opens the user-profile and resend dialogs, requests profile data through NetworkManager,
 * and pauses or resumes the game's background music around voice playback.
 */
package com.ixraro.rc_sdk.chat;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.protocol.message.NotifyType;
import com.ixraro.protocol.message.Packet;
import com.ixraro.protocol.message.PacketBuilder;
import com.ixraro.protocol.message.ViewSdkUserInfoReq;
import com.ixraro.protocol.message.ViewSdkUserInfoReqBuilder;
import com.ixraro.rc_sdk.GTSDK;
import com.ixraro.rc_sdk.IGameBackMusic;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.callback.ChatDataSource;
import com.ixraro.rc_sdk.dialog.DialogFactory;
import com.ixraro.rc_sdk.listener.ChatEventListener;
import com.ixraro.rc_sdk.listener.VoicePlayer;
import com.ixraro.rc_sdk.manager.BanManager;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.rc_sdk.networker.NetworkManager;
import com.ixraro.rc_sdk.stat.StatisticsReporter;
import com.ixraro.utils.WindowParamsFactory;
import com.ixraro.utils.resource.ResourceUtils;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

public class WorldChatAdapter extends BaseAdapter {
    public static String TAG = WorldChatAdapter.class.getSimpleName();
    LayoutInflater inflater;
    private IGameBackMusic backMusic;
    Activity activity;
    /**
     * List of the page's messages. Adapter positions are indices
     * into it, so playingPosition means whatever message sits at that index.
     */
    List<ChatMessage> messages;
    /**
     * contentWidth is 400 dp converted to pixels, and unitWidth is an eighth of it; getView uses
     * both to size voice bubbles.
     */
    private int contentWidth;
    private int unitWidth;
    String selfName;

    ChatEventListener audioPlayer;
    /**
     * Index of the last tapped voice row, or -1 until one is tapped; the voice click listener
     * compares it with its own position to tell a repeat tap from a new row.
     */
    int playingPosition = -1;
    ChatDataSource sdkCallback;
    VoicePlayer voiceController;
    AnimationDrawable leftAnimation;
    /**
     * Null until a voice row has been started, which is why the click listener checks it before
     * calling stop.
     */
    AnimationDrawable rightAnimation;
    int viewedUserId;

    /**
     * The caller's list is stored as given, not copied, so later changes to it appear on the next
     * notify; the raw List is assigned to List<ChatMessage> unchecked. backMusic is not set here
     * but fetched in getView.
     */
    public WorldChatAdapter(Activity activity, List messages, String name, ChatEventListener audioPlayer, ChatDataSource sdkCallback, VoicePlayer voiceCtrl) {
        super();
        this.activity = activity;
        this.selfName = name;
        this.audioPlayer = audioPlayer;
        this.sdkCallback = sdkCallback;
        this.messages = messages;
        this.inflater = LayoutInflater.from(activity);
        // For example, if 400 dp converts to 800 px, unitWidth becomes 100 px.
        this.contentWidth = WindowParamsFactory.dpToPx(activity, 400);
        this.unitWidth = contentWidth / 8;
        this.voiceController = voiceCtrl;
    }

    /**
     * Does nothing until a getView call has fetched a non-null backMusic from GTSDK.
     */
    public void playBackMusic() {
        if (backMusic != null)
            backMusic.paly();
    }

    /**
     * userName and sex are not written to any view here; they go to the network callback and to
     * the private chat listener.
     */
    public void showUserDialog(final int uid, final String userName, final int sex) {
        ActionLogger.getInstance().sendEmptyMessage(4120);
        View inflate = inflater.inflate(ResourceUtils.getLayoutId(activity, "cy_worldchat_dialog"), null);
        final TextView username = (TextView) inflate.findViewById(ResourceUtils.getViewId(activity, "cy_tv_user_name"));
        final Button button = (Button) inflate.findViewById(ResourceUtils.getViewId(activity,  "cy_btn_private_chat"));
        final TextView blacklist = (TextView) inflate.findViewById(ResourceUtils.getViewId(activity,  "cy_img_balck_list"));
        final TextView tv_quizgrade = (TextView) inflate.findViewById(ResourceUtils.getViewId(activity,  "cy_tv_quizgrade"));
        final TextView tv_answernumber = (TextView) inflate.findViewById(ResourceUtils.getViewId(activity,  "cy_tv_answernumber"));
        final TextView tv_caiyongrate = (TextView) inflate.findViewById(ResourceUtils.getViewId(activity,  "cy_tv_caiyonglv"));
        final ProgressBar pb = (ProgressBar) inflate.findViewById(ResourceUtils.getViewId(activity,  "cy_pb_load_progress"));
        final RelativeLayout rl = (RelativeLayout) inflate.findViewById(ResourceUtils.getViewId(activity,  "cy_rl_load_progress"));
        final LinearLayout ll = (LinearLayout) inflate.findViewById(ResourceUtils.getViewId(activity,  "cy_ll_worldchat_content"));
        // Turns on the activity's indeterminate progress indicator; this method never turns it
        // off.
        activity.setProgressBarIndeterminateVisibility(true);
        // A uid of 0 skips both the self/other layout choice and the profile request, so the
        // dialog opens with the inflated defaults.
        if (uid != 0) {
            // When viewing one's own profile, the block and private chat controls and the loading
            // area are hidden, and the bottom background is used.
            if (uid == UserInfoManager.getInstance().getCurrentUser().getUserId()) {
                StatisticsReporter.getInstance().report(33, 1);
                blacklist.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
                inflate.findViewById(ResourceUtils.getViewId(activity,  "cy_v_private_chat")).setVisibility(View.GONE);
                inflate.findViewById(ResourceUtils.getViewId(activity,  "cy_ll_private_chat")).setVisibility(View.GONE);
                rl.setVisibility(View.GONE);
                ll.setBackgroundResource(ResourceUtils.getDrawableId(activity,  "cy_worldchat_viewpagebottom_bg"));
            } else {
                StatisticsReporter.getInstance().report(32, 1);
                rl.setVisibility(View.VISIBLE);
                blacklist.setVisibility(View.VISIBLE);
                button.setVisibility(View.VISIBLE);
                ll.setBackgroundResource(ResourceUtils.getDrawableId(activity,  "cy_worldchat_viewpagecontent_bg"));
                inflate.findViewById(ResourceUtils.getViewId(activity,  "cy_v_private_chat")).setVisibility(View.VISIBLE);
                inflate.findViewById(ResourceUtils.getViewId(activity,  "cy_ll_private_chat")).setVisibility(View.VISIBLE);
                // Shows one label when BanManager reports state 1 for the current user and uid,
                // and the other label for any other state.
                if (BanManager.getInstance().getBlockState(activity, UserInfoManager.getInstance().getCurrentUser().getUserId(), uid) == 1) {
                    blacklist.setText("取消屏蔽");
                } else {
                    blacklist.setText("屏蔽");
                }
            }
            // The request carries only uid; UserInfoCallback receives the views and fields it
            // fills in when the reply arrives.
            PacketBuilder requestHead = Packet.newBuilder();
            ViewSdkUserInfoReqBuilder requestBody = ViewSdkUserInfoReq.newBuilder();
            requestBody.setUserId(uid);
            requestHead.setViewSdkUserInfoReq(requestBody);
            requestHead.setType(NotifyType.VIEW_SDK_USER_INFO_REQ);
            NetworkManager.getInstance().send(requestHead, new UserInfoCallback(this, pb, username, tv_quizgrade, tv_answernumber, tv_caiyongrate, blacklist, uid, userName, sex));
        }
        // Created for both uid cases. Cancelling goes to UserDialogCancelListener, and the private
        // chat listener gets this dialog along with the name and sex.
        android.app.Dialog dialog = DialogFactory.createDialog(activity, "", inflate, 560, 446);
        dialog.setOnCancelListener(new UserDialogCancelListener(this));
        button.setOnClickListener(new PrivateChatClickListener(this, dialog, userName, sex));
    }

    /**
     * Only the confirm listener receives the message; the cancel listener gets just the dialog.
     */
    public void showResendDialog(final ChatMessage message) {
        View view = inflater.inflate(ResourceUtils.getLayoutId(activity, "cy_base_dialog"), null);
        Button ok = (Button) view.findViewById(ResourceUtils.getViewId(activity, "cy_dialog_ok"));
        Button cancel = (Button) view.findViewById(ResourceUtils.getViewId(activity, "cy_dialog_cancel"));
        TextView content = (TextView) view.findViewById(ResourceUtils.getViewId(activity, "cy_dialog_content"));
        content.setText("重新发送该消息");
        android.app.Dialog dialog = DialogFactory.createDialog(activity, "", view, 560, 446);
        cancel.setOnClickListener(new ResendCancelListener(this, dialog));
        ok.setOnClickListener(new ResendConfirmListener(this, dialog, message));
    }

    /**
     * Null-safe like playBackMusic; VoiceClickListener calls it just before it starts playback.
     */
    public void pauseBackMusic() {
        if (backMusic != null)
            backMusic.pause();
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    /**
     * Ids are positions, so a row's id changes when messages are inserted or removed ahead of it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Every view in the chosen section is reset on each call, because a recycled row still carries
     * the previous message's visibility, texts and listeners.
     */
    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ChatMessage message = messages.get(position);

        ChatViewHolder viewHolder = null;
        // The holder is created once per inflated row and stored as its tag, so later recycles
        // skip the findViewById lookups.
        if (view == null) {
            view = inflater.inflate(ResourceUtils.getLayoutId(activity, "cy_worldchat_item"), null);
            viewHolder = new ChatViewHolder();
            viewHolder.item1 = (RelativeLayout) view.findViewById(ResourceUtils.getViewId(activity,  "cy_world_chat_item1"));
            viewHolder.userName1 = (TextView) view.findViewById(ResourceUtils.getViewId(activity,  "cy_username_tv1"));
            viewHolder.content1 = (EmojiconTextView) view.findViewById(ResourceUtils.getViewId(activity,  "cy_content1"));//聊天内容
            viewHolder.audioContent1 = (RelativeLayout) view.findViewById(ResourceUtils.getViewId(activity,  "cy_audio_chatcontent1"));//语音信息
            viewHolder.audioImage1 = (ImageView) view.findViewById(ResourceUtils.getViewId(activity,  "cy_audio_img1"));
            viewHolder.audioTime1 = (TextView) view.findViewById(ResourceUtils.getViewId(activity,  "cy_audio_time1"));//语音时间
            viewHolder.sendProgress1 = (ProgressBar) view.findViewById(ResourceUtils.getViewId(activity,  "cy_send_progressBar1"));
            viewHolder.sendFailImage1 = (ImageView) view.findViewById(ResourceUtils.getViewId(activity,  "cy_send_fail_img1"));
            viewHolder.audioUnplayed1 = (ImageView) view.findViewById(ResourceUtils.getViewId(activity,  "cy_audiounplay1"));

            viewHolder.item2 = (RelativeLayout) view.findViewById(ResourceUtils.getViewId(activity,  "cy_world_chat_item2"));
            viewHolder.userName2 = (TextView) view.findViewById(ResourceUtils.getViewId(activity,  "cy_username_tv2"));
            viewHolder.content2 = (EmojiconTextView) view.findViewById(ResourceUtils.getViewId(activity,  "cy_content2"));
            viewHolder.audioContent2 = (RelativeLayout) view.findViewById(ResourceUtils.getViewId(activity,  "cy_audio_chatcontent2"));
            viewHolder.audioImage2 = (ImageView) view.findViewById(ResourceUtils.getViewId(activity,  "cy_audio_img2"));
            viewHolder.audioTime2 = (TextView) view.findViewById(ResourceUtils.getViewId(activity,  "cy_audio_time2"));
            viewHolder.sendProgress2 = (ProgressBar) view.findViewById(ResourceUtils.getViewId(activity,  "cy_send_progressBar2"));
            viewHolder.sendFailImage2 = (ImageView) view.findViewById(ResourceUtils.getViewId(activity,  "cy_send_fail_img2"));
            viewHolder.audioUnplayed2 = (ImageView) view.findViewById(ResourceUtils.getViewId(activity,  "cy_audiounplay2"));

            viewHolder.askText = (TextView) view.findViewById(ResourceUtils.getViewId(activity,  "cy_tv_ask"));
            viewHolder.replyButton = (TextView) view.findViewById(ResourceUtils.getViewId(activity,  "cy_btn_reply"));
            viewHolder.replyLayout = (LinearLayout) view.findViewById(ResourceUtils.getViewId(activity,  "cy_ll_reply"));
            view.setTag(viewHolder);
        } else {
            viewHolder = (ChatViewHolder) view.getTag();
        }
        // Refreshed on every bind, so pauseBackMusic and playBackMusic use whatever GTSDK
        // currently returns.
        backMusic = GTSDK.getInstance().getBackMusic();
        // For voice messages this content is the playback source handed to the click listener; for
        // text messages it is shown as is.
        final String path = message.getContent();
        // messageType 2 is drawn as a reply: the sender name plus a suffix, followed by the
        // addressee in askText.
        if (message.getMessageType() == 2) {
            viewHolder.item1.setVisibility(View.GONE);
            viewHolder.item2.setVisibility(View.VISIBLE);
            viewHolder.askText.setVisibility(View.VISIBLE);
            String name = message.getSenderName() + "回复";
            SpannableString sbs = new SpannableString(name);
            // Colours the two characters after the sender name, which are the appended suffix. For
            // example, a name of length 4 gives a span from 4 to 6.
            sbs.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ResourceUtils.getColorId(activity,  "cy_03a6e2"))), message.getSenderName().length(), message.getSenderName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            viewHolder.userName2.setText(sbs);
            // Gender 0 and 1 both show the boy icon and 2 shows the girl icon; any other value
            // clears the drawable so a recycled icon does not linger.
            if (message.getGender() == 1 || message.getGender() == 0) {
                viewHolder.userName2.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity,  "cy_boy")), null, null, null);
            } else if (message.getGender() == 2) {
                viewHolder.userName2.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity,  "cy_girl")), null, null, null);
            } else {
                viewHolder.userName2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            viewHolder.askText.setText(message.getToUserName() + " : ");
            // Addressee icon: toSex 2 shows the girl icon, and every other value, including 0,
            // shows the boy icon.
            if (message.getToSex() == 1) {
                viewHolder.askText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity,  "cy_boy")), null, null, null);
            } else if (message.getToSex() == 2) {
                viewHolder.askText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity,  "cy_girl")), null, null, null);
            } else {
                viewHolder.askText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity,  "cy_boy")), null, null, null);
            }
            viewHolder.askText.setTextColor(activity.getResources().getColor(ResourceUtils.getColorId(activity,  "cy_666666")));
            // Reset first so that a text message never shows a recycled unplayed marker.
            viewHolder.audioUnplayed2.setVisibility(View.GONE);
            if (message.getContentType() == 1) {
                // Made visible here; the send-state block below hides it again for states 1 and
                // -1.
                viewHolder.sendProgress2.setVisibility(View.VISIBLE);
                if (message.getReadState() == 0) {
                    viewHolder.audioUnplayed2.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.audioUnplayed2.setVisibility(View.GONE);
                }
                // Bubble width by duration in seconds: up to 2 gives contentWidth / 3, 3 to 5
                // gives sroLen * unitWidth, and above 5 gives 5 * unitWidth + sroLen / 2 pixels.
                // With unitWidth 100 and contentWidth 800, 2 s gives 266, 4 s gives 400, and 10 s
                // gives 505.
                int sroLen = message.getVoiceDuration();
                viewHolder.content2.setVisibility(View.GONE);
                viewHolder.audioContent2.setVisibility(View.VISIBLE);
                viewHolder.audioTime2.setText(sroLen + "s");
                ViewGroup.LayoutParams params = viewHolder.audioContent2.getLayoutParams();
                if (sroLen > 2) {
                    if (sroLen > 5) {
                        params.width = 5 * unitWidth + sroLen / 2;
                    } else {
                        params.width = sroLen * unitWidth;
                    }
                } else {
                    params.width = contentWidth / 3;
                }
                viewHolder.audioContent2.setLayoutParams(params);
                // A row still marked as playing restarts its animation on bind, so scrolling it
                // back into view keeps it animating.
                if (message.getPlayState() == 1) {
                    viewHolder.audioImage2.setBackgroundResource(ResourceUtils.getAnimId(activity,  "chat_voice"));
                    AnimationDrawable currentWhiteAnimitionDrawable = (AnimationDrawable) viewHolder.audioImage2.getBackground();
                    currentWhiteAnimitionDrawable.start();
                } else {
                    viewHolder.audioImage2.setBackgroundResource(ResourceUtils.getDrawableId(activity,  "cy_friendall"));
                }


                // A new listener is created on each bind so it captures this position and message,
                // which it compares against playingPosition.
                viewHolder.audioContent2.setOnClickListener(new VoiceClickListener(this, message, viewHolder, position, path));
            } else {
                viewHolder.content2.setVisibility(View.VISIBLE);
                viewHolder.askText.setVisibility(View.VISIBLE);
                viewHolder.content2.setText(path);
                viewHolder.audioContent2.setVisibility(View.GONE);
            }
            // Send state 1 hides both indicators, 0 shows the progress bar, and -1 shows the
            // failure icon; any other value leaves whatever the recycled row was showing.
            if (message.getSendState() == 1) {
                viewHolder.sendProgress2.setVisibility(View.GONE);
                viewHolder.sendFailImage2.setVisibility(View.GONE);
            } else if (message.getSendState() == 0) {
                viewHolder.sendProgress2.setVisibility(View.VISIBLE);
                viewHolder.sendFailImage2.setVisibility(View.GONE);
            } else if (message.getSendState() == -1) {
                viewHolder.sendFailImage2.setVisibility(View.VISIBLE);
                viewHolder.sendProgress2.setVisibility(View.GONE);
            }
            if (message.getMessageType() == 1 && message.getSenderId() != UserInfoManager.getInstance().getCurrentUser().getUserId()) {
                viewHolder.replyLayout.setVisibility(View.VISIBLE);
                viewHolder.replyButton.setVisibility(View.VISIBLE);
                viewHolder.replyButton.setText("回复");
                viewHolder.replyButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity,  "cy_img_question")), null, null, null);
            } else if (message.getMessageType() == 2 && message.getToUserId() == UserInfoManager.getInstance().getCurrentUser().getUserId()) {
                viewHolder.replyLayout.setVisibility(View.VISIBLE);
                viewHolder.replyButton.setVisibility(View.VISIBLE);
                viewHolder.replyButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                if (message.getAdopted() == 1) {
                    viewHolder.replyButton.setText("已采用");
                } else {
                    viewHolder.replyButton.setText("采用");
                }
            } else {
                viewHolder.replyButton.setVisibility(View.GONE);
                viewHolder.replyLayout.setVisibility(View.GONE);
            }
            // All four listeners are set again on every bind so they act on this row's message.
            viewHolder.sendFailImage2.setOnClickListener(new ResendDialogListener(this, message));
            viewHolder.userName2.setOnClickListener(new UserInfoDialogListener(this, message));
            viewHolder.askText.setOnClickListener(new UserDialogListener(this, message));
            viewHolder.replyButton.setOnClickListener(new AnswerAdoptListener(this, viewHolder, message));
        } else if (message.getMessageType() == 1) {
            viewHolder.item1.setVisibility(View.GONE);
            viewHolder.item2.setVisibility(View.VISIBLE);
            viewHolder.userName2.setText(message.getSenderName() + " : ");
            if (message.getGender() == 1 || message.getGender() == 0) {
                viewHolder.userName2.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity,  "cy_boy")), null, null, null);
            } else if (message.getGender() == 2) {
                viewHolder.userName2.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity,  "cy_girl")), null, null, null);
            } else {
                viewHolder.userName2.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            viewHolder.askText.setVisibility(View.VISIBLE);
            // Clears the addressee icon that a recycled reply row may have left.
            viewHolder.askText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            viewHolder.askText.setText("[提问]");
            viewHolder.askText.setTextColor(activity.getResources().getColor(ResourceUtils.getColorId(activity,  "cy_e1661b")));
            viewHolder.audioUnplayed2.setVisibility(View.GONE);
            if (message.getContentType() == 1) {
                viewHolder.sendProgress2.setVisibility(View.VISIBLE);

                if (message.getReadState() == 0) {
                    viewHolder.audioUnplayed2.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.audioUnplayed2.setVisibility(View.GONE);
                }
                int sroLen = message.getVoiceDuration();
                viewHolder.content2.setVisibility(View.GONE);
                viewHolder.audioContent2.setVisibility(View.VISIBLE);
                viewHolder.audioTime2.setText(sroLen + "s");
                ViewGroup.LayoutParams params = viewHolder.audioContent2.getLayoutParams();
                if (sroLen > 2) {
                    if (sroLen > 5) {
                        params.width = 5 * unitWidth + sroLen / 2;
                    } else {
                        params.width = sroLen * unitWidth;
                    }
                } else {
                    params.width = contentWidth / 3;
                }
                viewHolder.audioContent2.setLayoutParams(params);
                if (message.getPlayState() == 1) {
                    viewHolder.audioImage2.setBackgroundResource(ResourceUtils.getAnimId(activity,  "chat_voice"));
                    AnimationDrawable currentWhiteAnimitionDrawable = (AnimationDrawable) viewHolder.audioImage2.getBackground();
                    currentWhiteAnimitionDrawable.start();
                } else {
                    viewHolder.audioImage2.setBackgroundResource(ResourceUtils.getDrawableId(activity,  "cy_friendall"));
                }

                viewHolder.audioContent2.setOnClickListener(new VoiceClickListener(this, message, viewHolder, position, path));
            } else {
                viewHolder.content2.setVisibility(View.VISIBLE);
                viewHolder.askText.setVisibility(View.VISIBLE);
                viewHolder.content2.setText(path);
                viewHolder.audioContent2.setVisibility(View.GONE);
            }

            if (message.getSendState() == 1) {
                viewHolder.sendProgress2.setVisibility(View.GONE);
                viewHolder.sendFailImage2.setVisibility(View.GONE);
            } else if (message.getSendState() == 0) {
                viewHolder.sendProgress2.setVisibility(View.VISIBLE);
                viewHolder.sendFailImage2.setVisibility(View.GONE);
            } else if (message.getSendState() == -1) {
                viewHolder.sendFailImage2.setVisibility(View.VISIBLE);
                viewHolder.sendProgress2.setVisibility(View.GONE);
            }
            // Questions from other users get a reply button with the question icon; for the
            // current user's own questions the button is hidden.
            if (message.getMessageType() == 1 && message.getSenderId() != UserInfoManager.getInstance().getCurrentUser().getUserId()) {
                viewHolder.replyButton.setVisibility(View.VISIBLE);
                viewHolder.replyLayout.setVisibility(View.VISIBLE);
                viewHolder.replyButton.setText("回复");
                viewHolder.replyButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity,  "cy_img_question")), null, null, null);
            } else {
                viewHolder.replyButton.setVisibility(View.GONE);
                viewHolder.replyLayout.setVisibility(View.GONE);
            }
            viewHolder.sendFailImage2.setOnClickListener(new ResendDialogListener(this, message));
            viewHolder.userName2.setOnClickListener(new UserInfoDialogListener(this, message));
            viewHolder.replyButton.setOnClickListener(new AnswerAdoptListener(this, viewHolder, message));
        } else {
            // Any other messageType uses the item1 section, which has no askText or reply
            // controls, and uses GroupVoiceClickListener for voice.
            viewHolder.audioUnplayed1.setVisibility(View.GONE);
            if (message.getContentType() == 1) {
                viewHolder.sendProgress1.setVisibility(View.VISIBLE);
                if (message.getReadState() == 0) {
                    viewHolder.audioUnplayed1.setVisibility(View.VISIBLE);
                    viewHolder.sendFailImage1.setVisibility(View.GONE);
                } else {
                    viewHolder.audioUnplayed1.setVisibility(View.GONE);
                }
                viewHolder.askText.setVisibility(View.GONE);
                int sroLen = message.getVoiceDuration();
                viewHolder.content1.setVisibility(View.GONE);
                viewHolder.audioContent1.setVisibility(View.VISIBLE);
                viewHolder.audioTime1.setText(sroLen + "s");
                ViewGroup.LayoutParams params = viewHolder.audioContent1.getLayoutParams();
                if (sroLen > 2) {
                    if (sroLen > 5) {
                        params.width = 5 * unitWidth + sroLen / 2;
                    } else {
                        params.width = sroLen * unitWidth;
                    }
                } else {
                    params.width = contentWidth / 3;
                }
                viewHolder.audioContent1.setLayoutParams(params);
                if (message.getPlayState() == 1) {
                    viewHolder.audioImage1.setBackgroundResource(ResourceUtils.getAnimId(activity,  "chat_voice"));
                    AnimationDrawable currentWhiteAnimitionDrawable = (AnimationDrawable) viewHolder.audioImage1.getBackground();
                    currentWhiteAnimitionDrawable.start();
                } else {
                    viewHolder.audioImage1.setBackgroundResource(ResourceUtils.getDrawableId(activity,  "cy_friendall"));
                }
                // Rows in this section get a different voice listener from the reply and question
                // rows.
                viewHolder.audioContent1.setOnClickListener(new GroupVoiceClickListener(this, message, viewHolder, position, path));
            } else {
                viewHolder.content1.setVisibility(View.VISIBLE);
                viewHolder.content1.setText(path);
                viewHolder.audioContent1.setVisibility(View.GONE);
            }
            viewHolder.item1.setVisibility(View.VISIBLE);
            viewHolder.item2.setVisibility(View.GONE);
            viewHolder.userName1.setText(message.getSenderName() + " : ");
            if (message.getGender() == 1 || message.getGender() == 0) {
                viewHolder.userName1.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity,  "cy_boy")), null, null, null);
            } else if (message.getGender() == 2) {
                viewHolder.userName1.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity,  "cy_girl")), null, null, null);
            } else {
                viewHolder.userName1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
            if (message.getSendState() == 1) {
                viewHolder.sendProgress1.setVisibility(View.GONE);
                viewHolder.sendFailImage1.setVisibility(View.GONE);
            } else if (message.getSendState() == 0) {
                viewHolder.sendProgress1.setVisibility(View.VISIBLE);
                viewHolder.sendFailImage1.setVisibility(View.GONE);
            } else if (message.getSendState() == -1) {
                viewHolder.sendFailImage1.setVisibility(View.VISIBLE);
                viewHolder.sendProgress1.setVisibility(View.GONE);
            }
            // The item1 section has its own retry and name listeners instead of the ones item2
            // uses.
            viewHolder.sendFailImage1.setOnClickListener(new SendFailRetryListener(this, message));
            viewHolder.userName1.setOnClickListener(new UsernameClickListener(this, message));
        }
        // A new touch listener holding this adapter is attached to the whole row on every bind.
        view.setOnTouchListener(new ItemTouchListener(this));
        return view;
    }


}
