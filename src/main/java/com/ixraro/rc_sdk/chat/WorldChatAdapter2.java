/*
 * Backs a chat list with three row kinds: replies (message type 2), questions (type 1), and every
 * other message shown as ordinary chat. getView reuses inflated rows through a ChatItemHolder
 * stored as the view tag. It shows the right-side views for replies and questions and the
 * left-side views for the rest, then attaches fresh listeners that call back into this adapter.
 * playingPosition, rightAnimation, voicePlayer and the messages list are package-private and
 * shared with those listeners, which read and change them when voice rows are tapped.
 * showUserDialog and showResendDialog build dialogs from layouts looked up by resource name.
 */
package com.ixraro.rc_sdk.chat;

import android.app.Activity;
import android.app.Dialog;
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
import com.ixraro.rc_sdk.callback.ChatDataSource;
import com.ixraro.rc_sdk.dialog.DialogFactory;
import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.networker.NetworkManager;
import com.ixraro.rc_sdk.stat.StatisticsReporter;
import com.ixraro.rc_sdk.manager.BanManager;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.listener.ChatEventListener;
import com.ixraro.rc_sdk.listener.VoicePlayer;
import com.ixraro.utils.WindowParamsFactory;
import com.ixraro.utils.resource.ResourceUtils;
import com.rockerhieu.emojicon.EmojiconTextView;

import java.util.List;

public class WorldChatAdapter2 extends BaseAdapter { 
	
	Activity activity;
	String chatKey;
	ChatEventListener chatSender;
	ChatDataSource chatDataSource;
	/**
	 * Held as passed in. getCount, getItem, getView and the voice listeners all index into it by
	 * row position, and playingPosition is an index into it.
	 */
	List<ChatMessage> messages;
	LayoutInflater inflater;
	/**
	 * Animation of the voice row last tapped in a reply row; VoiceClickListener2 stops it when a
	 * different row is tapped.
	 */
	AnimationDrawable rightAnimation;
	AnimationDrawable leftAnimation;
	VoicePlayer voicePlayer;
	/**
	 * Fetched from GTSDK on every getView, so it stays null until the first row is bound, and
	 * pause and resume do nothing before then.
	 */
	private IGameBackMusic backMusic;
	/**
	 * -1 means no row is playing; any other value is a position in messages.
	 */
	int playingPosition = -1;//获取播放的Item的位置
	int viewedUserId;

	private int maxBubbleWidth;

	private int unitWidth;

	public static String TAG = WorldChatAdapter2.class.getSimpleName(); 

	/**
	 * Takes a raw List whose elements are read back as ChatMessage. The inflater is bound to the
	 * given activity.
	 */
	public WorldChatAdapter2(Activity activity, List messages, String chatKey,
							 ChatEventListener chatSender, ChatDataSource chatDataSource, VoicePlayer voicePlayer) {
		this.activity = activity;
		this.chatKey = chatKey;
		this.chatSender = chatSender;
		this.chatDataSource = chatDataSource;
		this.messages = messages;
		this.inflater = LayoutInflater.from(activity);
		// maxBubbleWidth is 400 dp converted to pixels, and unitWidth is one eighth of it; at a
		// density that gives 800 px, unitWidth is 100.
		this.maxBubbleWidth = WindowParamsFactory.dpToPx(activity, 400);
		this.unitWidth = this.maxBubbleWidth / 8;
		this.voicePlayer = voicePlayer;
	}

	//重新播放背景音乐
	public void resumeBackMusic() {
		// Does nothing until getView has fetched the back-music handle.
		if(backMusic != null){
			backMusic.paly();
		}
	}
	
	/**
	 * Logs an action and inflates the user card. For a nonzero userId it configures the card for
	 * the current user or another user and requests that user's details; the card widgets go to
	 * ChatUserInfoCallback, which fills them when the reply arrives. With userId 0 no request is
	 * sent, and the card keeps its layout defaults.
	 */
	public void showUserDialog(final int userId,final String userName, final int sex){
		ActionLogger.getInstance().sendEmptyMessage(4120);
		View v = inflater.inflate(ResourceUtils.getLayoutId(activity, "cy_worldchat_dialog"), null);
		TextView tUserName = (TextView) v.findViewById(ResourceUtils.getViewId(activity, "cy_tv_user_name"));
		Button btnPrivateChat = (Button) v.findViewById(ResourceUtils.getViewId(activity, "cy_btn_private_chat"));
		TextView img_black_list = (TextView) v.findViewById(ResourceUtils.getViewId(activity, "cy_img_balck_list"));
		TextView question = (TextView) v.findViewById(ResourceUtils.getViewId(activity, "cy_tv_quizgrade"));
		TextView answer = (TextView) v.findViewById(ResourceUtils.getViewId(activity, "cy_tv_answernumber"));
		TextView adopt = (TextView) v.findViewById(ResourceUtils.getViewId(activity, "cy_tv_caiyonglv"));
		final ProgressBar loadProgress = (ProgressBar) v.findViewById(ResourceUtils.getViewId(activity, "cy_pb_load_progress"));
		final RelativeLayout rlProgress = (RelativeLayout) v.findViewById(ResourceUtils.getViewId(activity, "cy_rl_load_progress"));
		final LinearLayout llUserContent = (LinearLayout) v.findViewById(ResourceUtils.getViewId(activity, "cy_ll_worldchat_content"));
		activity.setProgressBarIndeterminateVisibility(true);
		if(userId != 0){
			//用户详情界面用户属性时的操作
			if(userId == UserInfoManager.getInstance().getCurrentUser().getUserId()){//判断当前userid是否与玩家id相等
				// 点击自己对话界面
				StatisticsReporter.getInstance().report(33, 1);
				// Viewing one's own card hides the block and private-chat controls and the
				// progress area, and switches the content background.
				img_black_list.setVisibility(View.GONE);
				btnPrivateChat.setVisibility(View.GONE);
				v.findViewById(ResourceUtils.getViewId(activity, "cy_v_private_chat")).setVisibility(View.GONE);
				v.findViewById(ResourceUtils.getViewId(activity, "cy_ll_private_chat")).setVisibility(View.GONE);
				rlProgress.setVisibility(View.GONE);
				llUserContent.setBackgroundResource(ResourceUtils.getDrawableId(activity, "cy_worldchat_viewpagebottom_bg"));
			}else{
				//查看玩家user详情对话界面
				StatisticsReporter.getInstance().report(32, 1); 
				rlProgress.setVisibility(View.VISIBLE);
				img_black_list.setVisibility(View.VISIBLE);
				btnPrivateChat.setVisibility(View.VISIBLE);
				llUserContent.setBackgroundResource(ResourceUtils.getDrawableId(activity, "cy_worldchat_viewpagecontent_bg"));
				v.findViewById(ResourceUtils.getViewId(activity, "cy_v_private_chat")).setVisibility(View.VISIBLE);
				v.findViewById(ResourceUtils.getViewId(activity, "cy_ll_private_chat")).setVisibility(View.VISIBLE);
				// Block state 1 shows the unblock label; any other value shows the block label.
				int banWord = BanManager.getInstance().getBlockState(activity, UserInfoManager.getInstance().getCurrentUser().getUserId(), userId);
				if(banWord == 1){
					img_black_list.setText("取消屏蔽");
				}else{
					img_black_list.setText("屏蔽");
				}
			}

			//请求用户详情
			PacketBuilder req = Packet.newBuilder();
			// The request carries only the target user id, sent with the VIEW_SDK_USER_INFO_REQ
			// type.
			ViewSdkUserInfoReqBuilder body = ViewSdkUserInfoReq.newBuilder();
			body.setUserId(userId);
			req.setViewSdkUserInfoReq(body);
			req.setType(NotifyType.VIEW_SDK_USER_INFO_REQ);
			NetworkManager.getInstance().send(req, new ChatUserInfoCallback(this, loadProgress, tUserName, question, answer, adopt, img_black_list, userId, userName, sex));
		}
		// Built even when userId is 0. The private-chat listener receives this dialog plus the
		// user name and sex given to this call.
		final Dialog dialog = DialogFactory.createDialog(activity, "", v, 560, 446);
		dialog.setOnCancelListener(new UserDialogCancelListener2(this));
		btnPrivateChat.setOnClickListener(new PrivateChatClickListener2(this, dialog, userName, sex));
	}
	
	/**
	 * Asks whether to resend msg. The OK listener receives the same message instance, and both
	 * listeners receive the dialog.
	 */
	public void showResendDialog(final ChatMessage msg) {
		View v = inflater.inflate(ResourceUtils.getLayoutId(activity, "cy_base_dialog"), null);
		Button sendBtn = (Button) v.findViewById(ResourceUtils.getViewId(activity, "cy_dialog_ok"));
		Button cancelBtn = (Button) v.findViewById(ResourceUtils.getViewId(activity, "cy_dialog_cancel"));
		TextView textView = (TextView) v.findViewById(ResourceUtils.getViewId(activity, "cy_dialog_content"));
		textView.setText("重新发送该消息");

		final Dialog dialog = DialogFactory.createDialog(activity, "", v, 560, 446);
		cancelBtn.setOnClickListener(new ResendCancelListener2(this, dialog));
		sendBtn.setOnClickListener(new ResendOkListener(this, dialog, msg));
	}
	
	//暂停背景音乐
	public void pauseBackMusic() {
		if(backMusic != null){
			backMusic.pause();
		}
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when messages are inserted or removed above a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ChatMessage msg = messages.get(position);
		ChatItemHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(ResourceUtils.getLayoutId(activity, "cy_worldchat_item"), null);

			// Every widget of both sides is looked up once per inflated row and cached in the
			// holder; a recycled row skips these lookups.
			holder = new ChatItemHolder();
			//左侧
			holder.root = (RelativeLayout) convertView.findViewById(ResourceUtils.getViewId(activity, "cy_world_chat_item1"));              //整个布局的view一级，左边
			holder.nameText = (TextView) convertView.findViewById(ResourceUtils.getViewId(activity, "cy_username_tv1"));               //用户名
			holder.contentText = (EmojiconTextView) convertView.findViewById(ResourceUtils.getViewId(activity, "cy_content1"));         //聊天文字
			holder.voiceLayout = (RelativeLayout) convertView.findViewById(ResourceUtils.getViewId(activity, "cy_audio_chatcontent1"));    //语音消息内容的Layout
			holder.voiceIcon = (ImageView) convertView.findViewById(ResourceUtils.getViewId(activity, "cy_audio_img1"));                       //语音消息图片
			holder.durationText = (TextView) convertView.findViewById(ResourceUtils.getViewId(activity, "cy_audio_time1"));            //语音消息的时间
			holder.sendProgress = (ProgressBar) convertView.findViewById(ResourceUtils.getViewId(activity, "cy_send_progressBar1"));    //发送的进度条
			holder.failIcon = (ImageView) convertView.findViewById(ResourceUtils.getViewId(activity, "cy_send_fail_img1"));             //重发图标
			holder.avatarImage = (ImageView) convertView.findViewById(ResourceUtils.getViewId(activity, "cy_audiounplay1"));           //语音未播放图标

			//右侧
			holder.audioContent = (RelativeLayout) convertView.findViewById(ResourceUtils.getViewId(activity, "cy_world_chat_item2"));         //问答消息整个布局
			holder.timeText = (TextView) convertView.findViewById(ResourceUtils.getViewId(activity, "cy_username_tv2"));              //用户名
			holder.questionText = (EmojiconTextView) convertView.findViewById(ResourceUtils.getViewId(activity, "cy_content2"));        //文字图片
			holder.answerLayout = (RelativeLayout) convertView.findViewById(ResourceUtils.getViewId(activity, "cy_audio_chatcontent2"));    //问答消息内容的Layout
			holder.voiceButton = (ImageView) convertView.findViewById(ResourceUtils.getViewId(activity, "cy_audio_img2"));                      //语音消息图片
			holder.rankText = (TextView) convertView.findViewById(ResourceUtils.getViewId(activity, "cy_audio_time2"));                 //语音消息时间
			holder.loadProgress = (ProgressBar) convertView.findViewById(ResourceUtils.getViewId(activity, "cy_send_progressBar2"));    //发送消息进度
			holder.unreadIcon = (ImageView) convertView.findViewById(ResourceUtils.getViewId(activity, "cy_send_fail_img2"));            //重新发送图标
			holder.arrowIcon = (ImageView) convertView.findViewById(ResourceUtils.getViewId(activity, "cy_audiounplay2"));                        //语音未播放图标

			holder.quizGradeText = (TextView) convertView.findViewById(ResourceUtils.getViewId(activity, "cy_tv_ask"));                  //提问信息
			holder.takeAnswerButton = (TextView) convertView.findViewById(ResourceUtils.getViewId(activity, "cy_btn_reply"));                        //回复，采用按钮
			holder.bottomBar = (LinearLayout) convertView.findViewById(ResourceUtils.getViewId(activity, "cy_ll_reply"));                //右侧底边栏


			convertView.setTag(holder);
		} else {
			holder = (ChatItemHolder) convertView.getTag();
		}

		//背景音乐
		backMusic = GTSDK.getInstance().getBackMusic();

		// Passed to the voice listeners as the text handed to VoiceManager.play.
		final String content = msg.getContent();

		//类别为回复
		if(msg.getMessageType() == 2){
			//隐藏左侧布局
			holder.root.setVisibility(View.GONE);
			// Reply rows use the right-side views and hide the left-side root.
			holder.audioContent.setVisibility(View.VISIBLE); 
			holder.quizGradeText.setVisibility(View.VISIBLE);                    //问答右侧的提问信息
			// The sender name gets 回复 appended, and the span colours just those two characters:
			// for a sender "abc" (length 3), the span covers indexes 3 to 5.
			String realAnswererUsername = msg.getSenderName() + "回复";
			SpannableString sp = new SpannableString(realAnswererUsername); //规范一个span对象，基于SpannableString

			sp.setSpan(new ForegroundColorSpan(activity.getResources().getColor(ResourceUtils.getColorId(activity, "cy_03a6e2"))), msg.getSenderName().length(),
					msg.getSenderName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); //设置字体颜色
			holder.timeText.setText(sp);

			//若性别为男
			if(msg.getGender() == 1 || msg.getGender() == 0){
				// Gender 0 and 1 both get the boy icon, 2 gets the girl icon, and any other value
				// clears the icon.
				holder.timeText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "cy_boy")), null, null,
						null);
			}else if(msg.getGender() == 2){//女
				holder.timeText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "cy_girl")), null,
						null, null);
			}else {
				holder.timeText.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
			}
			//提问者名称
			holder.quizGradeText.setText(msg.getToUserName() + " : ");
			// For any value other than 1 or 2, the asker's icon falls back to the boy icon, while
			// the sender's icon above is cleared in that case.
			if(msg.getToSex() == 1){//若提问者类型为男
				holder.quizGradeText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "cy_boy")), null,
						null, null);
			}else if(msg.getToSex() == 2){//若提问者类型为女
				holder.quizGradeText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "cy_girl")),
						null, null, null);
			}else {   //若提问者类型为默认
				holder.quizGradeText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "cy_boy")),
						null, null, null);
			}
			holder.quizGradeText.setTextColor(activity.getResources().getColor(ResourceUtils.getColorId(activity, "cy_666666")));
			// Hidden by default and shown again below only for an unread voice message.
			holder.arrowIcon.setVisibility(View.GONE);

			//语音消息
			if(msg.getContentType() == 1){
				// Shown here for voice, but the send-state check below sets its final visibility
				// for states -1, 0 and 1.
				holder.loadProgress.setVisibility(View.VISIBLE);   //显示正在发送消息进度条
				if(msg.getReadState() == 0){
					holder.arrowIcon.setVisibility(View.VISIBLE);  //语音未播放
				}else {
					holder.arrowIcon.setVisibility(View.GONE);     //语音播放了，就克不可见
				}

				//语音时长
				final int duration = msg.getVoiceDuration();
				holder.questionText.setVisibility(View.GONE);  //问文字为不可见
				holder.answerLayout.setVisibility(View.VISIBLE);  
				holder.rankText.setText(duration + "s");
				// Width depends on duration. Up to 2 s it is a third of maxBubbleWidth; 3 to 5 s
				// gives one unitWidth per second; above 5 s it is five units plus half the seconds
				// in pixels. With unitWidth 100 and maxBubbleWidth 800: 1 s gives 266, 4 s gives
				// 400, 10 s gives 505.
				ViewGroup.LayoutParams lp = holder.answerLayout.getLayoutParams();
				//按语音秒数设置宽度
				if(duration > 2){
					if(duration > 5){
						lp.width = unitWidth * 5 + duration / 2;
					}else{
						lp.width = unitWidth * duration;
					}

				}else {
					lp.width = maxBubbleWidth / 3;
				}
				holder.answerLayout.setLayoutParams(lp);
				//正在播放中
				if(msg.getPlayState() == 1){
					// A row bound while its message has play state 1 starts the animation on the
					// new background, so a rebound playing row stays animated.
					holder.voiceButton.setBackgroundResource(ResourceUtils.getAnimId(activity, "chat_voice"));
					((AnimationDrawable) holder.voiceButton.getBackground()).start();
				}else{
					holder.voiceButton.setBackgroundResource(ResourceUtils.getDrawableId(activity,"cy_friendall"));

				}
				// Voice taps in reply rows go to VoiceClickListener2 with this bind's message,
				// holder and position.
				holder.answerLayout.setOnClickListener(new VoiceClickListener2(this, msg, holder, position, content));
			}else{   //没有语音
				holder.questionText.setVisibility(View.VISIBLE);   //显示出问文字和提问类型
				holder.quizGradeText.setVisibility(View.VISIBLE);
				holder.questionText.setText(content);
				holder.answerLayout.setVisibility(View.GONE);
			}

			// Send state 1 hides both the progress bar and the retry icon, 0 shows progress, and
			// -1 shows the retry icon. Any other value leaves both as the recycled row had them.
			if(msg.getSendState() == 1){  
				holder.loadProgress.setVisibility(View.GONE);   //0，1表示前面重新发送的标识以及进度条显示或隐藏
				holder.unreadIcon.setVisibility(View.GONE);
			}else if(msg.getSendState() == 0){
				holder.loadProgress.setVisibility(View.VISIBLE);
				holder.unreadIcon.setVisibility(View.GONE);
			}else if(msg.getSendState() == -1){
				holder.unreadIcon.setVisibility(View.VISIBLE);
				holder.loadProgress.setVisibility(View.GONE);
			}

			if(msg.getMessageType() == 1 && msg.getSenderId() != UserInfoManager.getInstance().getCurrentUser().getUserId()){ //判断是否有权限回复提问该问题
				holder.bottomBar.setVisibility(View.VISIBLE);
				holder.takeAnswerButton.setVisibility(View.VISIBLE);      //显示回复按钮
				holder.takeAnswerButton.setText("回复");
				holder.takeAnswerButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "cy_img_question")), null,
						null, null);
			}else if(msg.getMessageType() == 2 && msg.getToUserId() == UserInfoManager.getInstance().getCurrentUser().getUserId()){ //自己提问的回答，可采用
				// Reached when this reply answers the current user's question. Adopted state 1
				// shows 已采用; any other value shows 采用.
				holder.bottomBar.setVisibility(View.VISIBLE);
				holder.takeAnswerButton.setVisibility(View.VISIBLE);   
				holder.takeAnswerButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
				if(msg.getAdopted() == 1){    //判断是否已被采用
					holder.takeAnswerButton.setText("已采用");          //若采用了，那就显示"已采用",
				}else{
					holder.takeAnswerButton.setText("采用");
				}

			}else{
				holder.takeAnswerButton.setVisibility(View.GONE);
				holder.bottomBar.setVisibility(View.GONE);

			}

			// Listeners are replaced on every bind, so a recycled row acts on the message it now
			// shows, not the one it showed before.
			holder.unreadIcon.setOnClickListener(new LeftRetryListener(this, msg));
			holder.timeText.setOnClickListener(new LeftNameClickListener(this, msg));
			holder.quizGradeText.setOnClickListener(new AskClickListener(this, msg));
			holder.takeAnswerButton.setOnClickListener(new ReplyClickListener(this,  holder, msg));

		}else if(msg.getMessageType() == 1){
			//类别为提问

			holder.root.setVisibility(View.GONE);      //左侧布局
			// Question rows also use the right-side views and hide the left-side root.
			holder.audioContent.setVisibility(View.VISIBLE); 

			holder.timeText.setText(msg.getSenderName() + " : ");      //用户：提问

			//判断性别
			if(msg.getGender() == 1 || msg.getGender() == 0) {
				holder.timeText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "cy_boy")), null, null,
						null);
			}else if(msg.getGender() == 2){
				holder.timeText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "cy_girl")), null,
						null, null);
			}else {
				holder.timeText.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
			}

			//显示提问对象类别
			holder.quizGradeText.setVisibility(View.VISIBLE);
				// Question rows clear this label's icon and mark it [提问] in its own colour.
				holder.quizGradeText.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
				holder.quizGradeText.setText("[提问]");
			holder.quizGradeText.setTextColor(activity.getResources().getColor(ResourceUtils.getColorId(activity, "cy_e1661b")));
			holder.arrowIcon.setVisibility(View.GONE);

			if(msg.getContentType() == 1){
				holder.loadProgress.setVisibility(View.VISIBLE);   //显示正在发送消息进度条
				if(msg.getReadState() == 0){
					holder.arrowIcon.setVisibility(View.VISIBLE);  //语音未播放
				}else {
					holder.arrowIcon.setVisibility(View.GONE);     //语音播放了，就克不可见
				}

				//语音时长
				final int duration = msg.getVoiceDuration();
				holder.questionText.setVisibility(View.GONE);  //问文字为不可见
				holder.answerLayout.setVisibility(View.VISIBLE);  
				holder.rankText.setText(duration + "s");
				ViewGroup.LayoutParams lp = holder.answerLayout.getLayoutParams();
				//按语音秒数设置宽度
				if(duration > 2){
					if(duration > 5){
						lp.width = unitWidth * 5 + duration / 2;
					}else{
						lp.width = unitWidth * duration;
					}

				}else {
					lp.width = maxBubbleWidth / 3;
				}
				holder.answerLayout.setLayoutParams(lp);
				//正在播放中
				if(msg.getPlayState() == 1){
					holder.voiceButton.setBackgroundResource(ResourceUtils.getAnimId(activity, "chat_voice"));
					((AnimationDrawable) holder.voiceButton.getBackground()).start();
				}else{
					holder.voiceButton.setBackgroundResource(ResourceUtils.getDrawableId(activity,"cy_friendall"));

				}
				// Voice taps in question rows go to PlayVoiceClickListener rather than
				// VoiceClickListener2.
				holder.answerLayout.setOnClickListener(new PlayVoiceClickListener(this, msg, holder, position, content));
			}else{   //没有语音
				holder.questionText.setVisibility(View.VISIBLE);   //显示出问文字和提问类型
				holder.quizGradeText.setVisibility(View.VISIBLE);
				holder.questionText.setText(content);
				holder.answerLayout.setVisibility(View.GONE);
			}

			if(msg.getSendState() == 1){  //0，1表示前面重新发送的标识以及进度条显示或隐藏
				holder.loadProgress.setVisibility(View.GONE);
				holder.unreadIcon.setVisibility(View.GONE);
			}else if(msg.getSendState() == 0){
				holder.loadProgress.setVisibility(View.VISIBLE);
				holder.unreadIcon.setVisibility(View.GONE);
			}else if(msg.getSendState() == -1){
				holder.unreadIcon.setVisibility(View.VISIBLE);
				holder.loadProgress.setVisibility(View.GONE);
			}

			// The reply button shows only on questions sent by someone other than the current
			// user; otherwise the bottom bar is hidden.
			if(msg.getMessageType() == 1 && msg.getSenderId() != UserInfoManager.getInstance().getCurrentUser().getUserId()){  //判断是否有权限回复提问该问题
				holder.takeAnswerButton.setVisibility(View.VISIBLE);      //显示回复按钮
				holder.bottomBar.setVisibility(View.VISIBLE);
				holder.takeAnswerButton.setText("回复");
				holder.takeAnswerButton.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "cy_img_question")), null,
							null, null);
			}else{
				holder.takeAnswerButton.setVisibility(View.GONE);
				holder.bottomBar.setVisibility(View.GONE);
			}
			holder.unreadIcon.setOnClickListener(new MessageClickListener(this, msg));
			holder.timeText.setOnClickListener(new UserClickListener(this, msg));
			holder.takeAnswerButton.setOnClickListener(new TakeAnswerClickListener(this,  holder, msg));

		} else {
            //普通聊天消息
			holder.avatarImage.setVisibility(View.GONE);
			// Ordinary chat uses the left-side views. avatarImage, hidden above, is shown again
			// only for unread voice.
			if(msg.getContentType() == 1){
				holder.sendProgress.setVisibility(View.VISIBLE);
				holder.quizGradeText.setVisibility(View.GONE);         //提问信息不可见
				if(msg.getReadState() == 0){
					// Unread voice hides failIcon here, but the send-state check below shows it
					// again for state -1.
					holder.avatarImage.setVisibility(View.VISIBLE);
					holder.failIcon.setVisibility(View.GONE);
				}else {
					holder.avatarImage.setVisibility(View.GONE);
				}

				final int duration = msg.getVoiceDuration();
				holder.contentText.setVisibility(View.GONE);      //文字不可见
				holder.voiceLayout.setVisibility(View.VISIBLE);   //语音可见

				holder.durationText.setText(duration + "s");
				ViewGroup.LayoutParams lp = holder.voiceLayout.getLayoutParams();
				//设语音布局
				if(duration > 2){
					if(duration > 5){
						// Same duration-to-width rule as the reply and question rows.
						lp.width = unitWidth * 5 + duration / 2;
					}else{
						lp.width = unitWidth * duration;
					}

				}else {
					lp.width = maxBubbleWidth / 3;
				}
				holder.voiceLayout.setLayoutParams(lp);
				//正在播放中
				if(msg.getPlayState() == 1){
					holder.voiceIcon.setBackgroundResource(ResourceUtils.getAnimId(activity, "chat_voice"));
					((AnimationDrawable) holder.voiceIcon.getBackground()).start();
				}else{
					holder.voiceIcon.setBackgroundResource(ResourceUtils.getDrawableId(activity,"cy_friendall"));

				}
				holder.voiceLayout.setOnClickListener(new LeftVoiceClickListener(this, msg, holder, position, content));
			}else{
				holder.contentText.setVisibility(View.VISIBLE);      //文字可见，语音不可见
				holder.contentText.setText(msg.getContent());
				holder.voiceLayout.setVisibility(View.GONE);
			}

			// Left side shown and right side hidden, the reverse of the reply and question rows.
			holder.root.setVisibility(View.VISIBLE);
			holder.audioContent.setVisibility(View.GONE);
 
			holder.nameText.setText(msg.getSenderName() + " : ");
			//判断性别
			if(msg.getGender() == 1 || msg.getGender() == 0){
				holder.nameText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "cy_boy")), null, null,
						null);
			}else if(msg.getGender() == 2) {
				holder.nameText.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "cy_girl")), null,
						null, null);
			}else {
				holder.nameText.setCompoundDrawablesWithIntrinsicBounds(null, null,
						null, null);
			}

			// Same send-state mapping as the other row kinds, applied to the left-side progress
			// bar and fail icon.
			if(msg.getSendState() == 1){
				holder.sendProgress.setVisibility(View.GONE);
				holder.failIcon.setVisibility(View.GONE);
			}else if(msg.getSendState() == 0){
				holder.sendProgress.setVisibility(View.VISIBLE);
				holder.failIcon.setVisibility(View.GONE);
			}else if(msg.getSendState() == -1){
				holder.failIcon.setVisibility(View.VISIBLE);
				holder.sendProgress.setVisibility(View.GONE);
			}

			holder.failIcon.setOnClickListener(new LeftRetryClickListener(this, msg));
			holder.nameText.setOnClickListener(new LeftNameClickListener2(this, msg));
		}

		// A new touch listener holding this adapter is set on every bind, whatever the row kind.
		convertView.setOnTouchListener(new ChatItemTouchListener(this));
		return convertView;
	}
}
