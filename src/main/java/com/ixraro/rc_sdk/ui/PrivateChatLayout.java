/*
 * Shows one private conversation between the current user and a target user, and handles its text
 * and emoji input, voice playback and incoming events. The constructor registers nine ActionLogger
 * codes, and createView loads the stored history, inflates the layout and hands this object to
 * small listener and task classes that read and change its package-private fields as shared state.
 * Most view updates are posted to the UI thread as task objects, while the message list,
 * receiveEnabled and lastMessageId change on the calling thread. Views such as inputEdit and
 * listView stay null until createView has run, and ChatContainerView may call createView again on
 * the same instance for another user.
 */
package com.ixraro.rc_sdk.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixraro.media.MediaPlayerProvider;
import com.ixraro.protocol.message.NotifyType;
import com.ixraro.rc_sdk.GTSDK;
import com.ixraro.rc_sdk.IGameBackMusic;
import com.ixraro.rc_sdk.callback.ChatDataSource;
import com.ixraro.rc_sdk.chat.PrivateChatAdapter;
import com.ixraro.rc_sdk.db.BlockDao;
import com.ixraro.rc_sdk.db.MessageStore;
import com.ixraro.rc_sdk.listener.ChatEventListener;
import com.ixraro.rc_sdk.listener.ChatStateListener;
import com.ixraro.rc_sdk.listener.MessageAdapterCallback;
import com.ixraro.rc_sdk.listener.VoicePlayer;
import com.ixraro.rc_sdk.manager.BanManager;
import com.ixraro.rc_sdk.manager.ChatHistoryManager;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.rc_sdk.message.ChatMessageReceiver;
import com.ixraro.rc_sdk.message.EventSubscription;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.model.CurrentUser;
import com.ixraro.rc_sdk.networker.NetworkManager;
import com.ixraro.utils.ChatHelper;
import com.ixraro.utils.CommonFuncation;
import com.ixraro.utils.DelayedTaskScheduler;
import com.ixraro.utils.pulltorefresh.Mode;
import com.ixraro.utils.pulltorefresh.OnRefreshListener2;
import com.ixraro.utils.pulltorefresh.PullToRefreshBase;
import com.ixraro.utils.pulltorefresh.PullToRefreshListView;
import com.ixraro.utils.resource.ResourceUtils;
import com.rockerhieu.emojicon.CirclePageIndicator;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 私聊聊天布局
 *
 */
public class PrivateChatLayout extends BaseChatLayout implements ChatEventListener, ChatStateListener, ChatMessageReceiver, OnRefreshListener2 {
	/** Activity TAG*/
	public static final String TAG = PrivateChatLayout.class.getSimpleName();
	int fetchLimit = 1000;
	/** 偏移量*/
	int offset = 0;
	/** 每次加载的消息条数 */
	private int pageSize = 20;    
	/** 是否刷新收到的消息*/
	boolean receiveEnabled = true;     
	/** 游戏背景音乐*/
	private IGameBackMusic backMusic;  
	/**
	 * Read by ChatContainerView.isBusy, which treats the chat as busy while this is true.
	 */
	boolean recording = false;   
	boolean autoScroll = true;      
	int targetId;   	 // 聊天对象ID
	int gender;     	 // 性别
	int msgType;
	/**
	 * Both ids are taken from the first and last loaded messages in createView; handleMessage
	 * overwrites lastMessageId on every call.
	 */
	String firstMessageId; // 第一个消息的ID
	String lastMessageId;   // 最后一个消息的ID
	String targetName;
	int playingIndex;
	private ImageView faceIcon;    // 表情图标
	EmojiconEditText inputEdit;  // 输入编辑框
	PrivateChatAdapter adapter;
	long playStartTime;
	Button voiceButton;   // 录音按钮
	Button sendButton;    // 发送按钮
	Button keyboardButton; // 键盘按钮
	Button holdToSpeakButton; // 按住说话按钮
	int unreadCount;
	TextView banButton;        // 屏蔽按钮
	TextView sendFailView;     // 发送失败提示
	TextView tipsView;		   // 提示
	private TextView userNameView;
	private RelativeLayout topLayout;
	RelativeLayout topBackLayout;
	RelativeLayout faceContent;
	String lastSenderName;
	boolean isPlaying;
	MediaPlayer mediaPlayer; // 语音播放器
	int pendingCount;
	PullToRefreshListView listView;  // 私聊列表视图
	Activity activity;
	ChatContainerView parent;
	/**
	 * Raw list holding ChatMessage objects; createView replaces it with the loaded history, and
	 * stopPlayback casts its elements to ChatMessage.
	 */
	List messages;
	ChatHelper helper;
	ChatDataSource dataSource;
	/**
	 * Emoji panel; while it is null, isPopupShowing returns false and dismissPopup does nothing.
	 */
	PopupWindow popupWindow;
	CirclePageIndicator emojiIndicator;
	ViewPager emojiPager;
	View popupView;
	/**
	 * In this class it is only ever cleared, by dismissPopup.
	 */
	boolean popupNeedsShow = true;
	View rootView; 

	/**
	 * 构造函数
	 * 
	 * @param activity  活动页面上下文
	 * @param parent    聊天区域容器
	 * @param dataSource 聊天数据源回调接口
	 */
	public PrivateChatLayout(Activity activity, ChatContainerView parent, ChatDataSource dataSource) {
		super(activity);
		this.activity = activity;
		this.helper = ChatHelper.getInstance(this.activity);
		this.parent = parent;
		this.messages = new ArrayList();
		this.dataSource = dataSource;
		// The nine codes are the hexadecimal forms of the nine cases in handleMessage, e.g. 0x1010
		// is 4112 and 0x1025 is 4133.
		EventSubscription subscripts = new EventSubscription();
		subscripts.add(0x1010);
		subscripts.add(0x1001);
		subscripts.add(0x1008);
		subscripts.add(0x1015);
		subscripts.add(0x1016);
		subscripts.add(0x1020);
		subscripts.add(0x1022);
		subscripts.add(0x1023);
		subscripts.add(0x1025);
		ActionLogger.getInstance().register(this, subscripts);
		// May be null; resumeBackMusic and pauseBackMusic check for that.
		backMusic = GTSDK.getInstance().getBackMusic();
	}

	/**
	 * 创建聊天区域视图
	 * 
	 * @param targetId  聊天对象ID
	 * @param userName  用户昵称
	 * @param gender    用户性别
	 * @return          聊天区域视图
	 */
	public View createView(int targetId, String userName, int gender) {
		// Stored first so messages built later by newOwnMessage and onMessageIdReceived carry this
		// target's id, name and gender.
		this.targetName = userName;
		this.targetId = targetId;
		this.gender = gender;
		// Saves the target and the current user into the message store, each with its own gender.
		MessageStore store = BlockDao.getMessageStore(activity);
		store.save(targetId, targetId, gender);
		store.save(UserInfoManager.getInstance().getCurrentUser().getUserId(), UserInfoManager.getInstance().getCurrentUser().getUserId(),
				UserInfoManager.getInstance().getCurrentUser().getGender());
		messages = ChatHistoryManager.getInstance().loadMessages(activity,
				UserInfoManager.getInstance().getCurrentUser().getUserId(), targetId, null, gender);
		int number = messages.size();
		// With no history both ids keep the values they already held.
		if (number > 0) {
			firstMessageId = ((ChatMessage) messages.get(0)).getMsgId();
			lastMessageId = ((ChatMessage) messages.get(messages.size() - 1)).getMsgId();
		}
		rootView = inflate(activity, ResourceUtils.getLayoutId(activity, "cy_privatechat_view"), null);
		faceContent = (RelativeLayout) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_rl_face_content"));
		inputEdit = (EmojiconEditText) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_et_sendmessage"));
		faceIcon = (ImageView) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_img_face_icon"));
		faceIcon.setOnClickListener(new FaceIconClickListener(this));
		userNameView = (TextView) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_user_name"));
		userNameView.setText(userName);
		// Genders 0 and 1 both show the boy icon, 2 shows the girl icon, and any other value
		// clears the drawable.
		if (gender == 0 || gender == 1) {
			userNameView.setCompoundDrawablesWithIntrinsicBounds(
					activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "cy_boy")), null, null, null);
		} else if (gender == 2) {
			userNameView.setCompoundDrawablesWithIntrinsicBounds(
					activity.getResources().getDrawable(ResourceUtils.getDrawableId(activity, "cy_girl")), null, null, null);
		} else {
			userNameView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
		topLayout = (RelativeLayout) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_top_rl"));
		topBackLayout = (RelativeLayout) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_top_back_rl"));
		topLayout.setOnClickListener(new TopBarClickListener(this));
		voiceButton = (Button) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_voice_btn"));
		holdToSpeakButton = (Button) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_hold_to_speak"));
		keyboardButton = (Button) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_keyboard_btn"));
		sendFailView = (TextView) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_send_fail"));
		// Alpha runs from 0 to 255, so 180 leaves the failure tip's background about 70 percent
		// opaque.
		sendFailView.getBackground().setAlpha(180);
		tipsView = (TextView) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_tips"));
		banButton = (TextView) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_ban_btn"));
		// Block state 1 means the current user has blocked the target, so the button offers 取消屏蔽
		// (unblock); any other state offers 屏蔽 (block).
		boolean isBan = BanManager.getInstance().getBlockState(activity,
				UserInfoManager.getInstance().getCurrentUser().getUserId(), targetId) == 1;
		if (isBan) {
			banButton.setText("取消屏蔽");
		} else {
			banButton.setText("屏蔽");
		}
		holdToSpeakButton.setOnTouchListener(holdToSpeakListener = new HoldToSpeakTouchListener(this));
		banButton.setOnClickListener(new BanClickListener(this, targetId, userName, gender));
		voiceButton.setOnClickListener(new VoiceButtonClickListener(this));
		keyboardButton.setOnClickListener(new KeyboardButtonClickListener(this));
		// sendButton gets its click listener in bindListeners, which runs at the end of this
		// method after this lookup.
		sendButton = (Button) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_send_btn"));
		inputEdit.addTextChangedListener(new InputTextWatcher(this));
		inputEdit.setOnClickListener(new InputClickListener(this));
		inputEdit.setOnTouchListener(new InputTouchListener(this));
		inputEdit.setOnFocusChangeListener(new InputFocusListener(this));
		listView = (PullToRefreshListView) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_privatechat_lv"));
		listView.setOnRefreshListener(this);
		// Only a pull from the top triggers onPullDownToRefresh, which pages in more history;
		// onPullUpToRefresh is empty.
		listView.setMode(Mode.PULL_FROM_START);
		// voicePlayer and adapterCallback are field initializers, so they are already set when
		// the constructor has run.
		adapter = new PrivateChatAdapter(activity, messages, this,
				voicePlayer, adapterCallback);
		listView.setAdapter(adapter);
		listView.setOnTouchListener(new ListTouchListener(this));
		// Jumps to the last row so the newest loaded message is visible; with one row or none the
		// list stays at its top.
		if (((ListView) listView.getRefreshableView()).getCount() > 1) {
			((ListView) listView.getRefreshableView()).setSelection(((ListView) listView.getRefreshableView())
					.getCount() - 1);
		}
		listView.setOnScrollListener(new ListScrollListener(this));
		bindListeners();
		return rootView;
	}

	/**
	 * 绑定监听器
	 * 
	 */
	public void bindListeners() {
		sendButton.setOnClickListener(new SendClickListener(this));
		// Each call creates and registers a new KickedNotifyListener, including when createView
		// runs again on this instance.
		NetworkManager.getInstance().addNotifyListener(NotifyType.USER_KICKED_NOTIFY,new KickedNotifyListener(this));
	}

	/**
	 * 录音消息回调
	 * 
	 */
	VoicePlayer voicePlayer = new VoicePlaybackListener(this);
	/** The hold-to-speak button's listener of the current view; 4117 drops its recording. */
	HoldToSpeakTouchListener holdToSpeakListener;

	/**
	 * 适配器回调
	 * 
	 */
	MessageAdapterCallback adapterCallback = new PrivateChatAdapterCallback(this);

	@Override
	public void onMessageIdReceived(final int mediaId, long messageId,
			int messageType) {
		// Builds the local record of an outgoing message from the current user to targetId, with
		// empty content, send status 1 and read status 0.
		ChatMessage message = new ChatMessage();
		// Send state 1 and read state 0, the opposite of a draft from newOwnMessage; the message
		// already carries messageId as its id.
		message.setSendState(1);
		message.setContent("");
		message.setSenderId(UserInfoManager.getInstance().getCurrentUser().getUserId());
		message.setMsgId(String.valueOf(messageId));
		message.setSenderName(UserInfoManager.getInstance().getCurrentUser().getUserName());
		message.setMessageType(messageType);
		message.setReadState(0);
		message.setTargetId(targetId);
		message.setTargetName(targetName);
		message.setGender(UserInfoManager.getInstance().getCurrentUser().getGender());
		message.setTargetGender(gender);
		message.setErrorStatus(0);
		addMessage(message, true);
	}

	/**
	 * Play the message by voice
	 * 
	 */
	@Override
	public void playVoice(int position, String timestamp, String savedPath) {
		// The player comes from MediaPlayerProvider and is kept in mediaPlayer so stopPlayback can
		// stop it later.
		ActionLogger.getInstance().sendEmptyMessage(0x1014);
		mediaPlayer = MediaPlayerProvider.getPlayer();
		try {
			// setDataSource and the blocking prepare come first; if either throws, the exception
			// is only printed, audio focus is not muted and nothing plays.
			mediaPlayer.setDataSource(savedPath);
			mediaPlayer.prepare();
			CommonFuncation.muteAudioFocus(activity, true);
			mediaPlayer.start();
			// PlayStartTask is posted to the list view so the row update for position runs on the
			// UI thread; the completion listener gets the same position.
			listView.post(new PlayStartTask(this, position));
			mediaPlayer.setOnCompletionListener(new PlayCompletionListener(this, position));
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onVoiceStopped(int position, String timestamp,
			String savedPath) {
	}

	@Override
	public void onProgress(long duration, long amplitude, int recordStatus) {
	}

	/**
	 * 收到新消息
	 * 
	 */
	@Override
	public void onMessageReceived(long msgId, String chatObj, int gender) {
		// While receiveEnabled is false the message is dropped for this view; otherwise
		// MessageReceivedTask adds it on the UI thread.
		if (receiveEnabled) {
			activity.runOnUiThread(new MessageReceivedTask(this, msgId, chatObj));
		}
	}

	/**
	 * Delete a char
	 * 
	 */
	public void deleteChar(EditText contentEdit) {
		// A press of the soft keyboard's delete key: removes one character before the cursor.
		contentEdit.dispatchKeyEvent(new KeyEvent(0L, 0L, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
				KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE));
	}

	/**
	 * Input Emoji to cursor
	 * 
	 */
	public void insertEmojiAtCursor(EditText editText, Emojicon singleEmoji) {
		if (editText == null || singleEmoji == null) {
			return;
		}
		// getSelectionStart is -1 when the field has no selection, so the emoji is appended;
		// otherwise it replaces the selected range, with min and max covering a backwards
		// selection, e.g. start 5 and end 2 replace characters 2 to 5, and equal ends just insert.
		int start = editText.getSelectionStart();
		int end = editText.getSelectionEnd();
		if (start < 0) {
			editText.append(singleEmoji.getEmoji());
		} else {
			editText.getText().replace(Math.min(start, end),
					Math.max(start, end), singleEmoji.getEmoji(), 0,
					singleEmoji.getEmoji().length());
		}
	}

	/**
	 * A new message of the current user to the conversation's user, not sent yet (send state 0).
	 */
	ChatMessage newOwnMessage(String content, int contentType) {
		// Send state 0 and read state 1, with the send time taken now.
		CurrentUser user = UserInfoManager.getInstance().getCurrentUser();
		ChatMessage message = new ChatMessage();
		message.setContent(content);
		message.setContentType(contentType);
		message.setSendState(0);
		message.setReadState(1);
		message.setSenderId(user.getUserId());
		message.setSenderName(user.getUserName());
		message.setGender(user.getGender());
		message.setTargetId(targetId);
		message.setTargetName(targetName);
		message.setTargetGender(gender);
		message.setSendTime(System.currentTimeMillis());
		return message;
	}

	/**
	 * Add a message
	 * 
	 */
	public void addMessage(final ChatMessage message, boolean isDirect) {
		// AddMessageTask adds the message on the UI thread, so callers may be on any thread.
		activity.runOnUiThread(new AddMessageTask(this, message));
	}

	@Override
	public void onPullDownToRefresh(final PullToRefreshBase refreshView) {
		// offset is raised before posting, so LoadMoreTask reads the new page position.
		offset += pageSize;
		listView.post(new LoadMoreTask(this));
	}

	/**
	 * Insert a Emojicon
	 * 
	 */
	public void insertEmoji(Emojicon emojiUsed) {
		if (inputEdit != null) {
			insertEmojiAtCursor(inputEdit, emojiUsed);
		}
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	}

	@Override
	public void onMessageUpdated(String messageId, long oldMessageId,
			int messageType) {
		activity.runOnUiThread(new MessageUpdatedTask(this, oldMessageId, messageId));
	}

	@Override
	public void handleMessage(Message message) {
		// The previous lastMessageId is captured first because the end of this method overwrites
		// it with message.obj, and case 4112 needs both values.
		String previousMessageId = this.lastMessageId;
		String currentMessageId = (String) message.obj;
		switch (message.what) {
		case 4112:
			activity.runOnUiThread(new Notify4112Task(this, previousMessageId,
					currentMessageId));
			break;
		case 4104:
			// The flag changes at once, before the task runs, so messages arriving meanwhile are
			// already dropped.
			receiveEnabled = false;
			activity.runOnUiThread(new Notify4104Task(this));
			break;
		case 4097:
			receiveEnabled = true;
			activity.runOnUiThread(new Notify4097Task(this));
			break;
		case 4118:
			activity.runOnUiThread(new Notify4118Task(this));
			break;
		case 4117:
			// 4117 is 0x1015, which the tab listeners also send; stopPlayback runs on the calling
			// thread, not through runOnUiThread.
			stopPlayback();
			holdToSpeakListener.cancel();
			break;
		case 4128:
			receiveEnabled = true;
			activity.runOnUiThread(new Notify4128Task(this));
			break;
		case 4130:
			activity.runOnUiThread(new Notify4130Task(this));
			break;
		case 4131:
			// showTip posts to the UI thread itself, so this case needs no task.
			showTip("帐号已在其他手机登录，\n请重新登录", tipsView);
			break;
		case 4133:
			activity.runOnUiThread(new Notify4133Task(this));
			break;
		}
		// Runs for every code, including ones with no case, so lastMessageId always ends as
		// message.obj.
		this.lastMessageId = currentMessageId;
	}

	public void showTip(String tips, final TextView container) {
		// The tip is shown on the UI thread, and HideTipTask is scheduled 3000 ms later for the
		// same container.
		activity.runOnUiThread(new ShowTipTask(this, container, tips));
		DelayedTaskScheduler.getInstance().schedule(new HideTipTask(this, container), 3000);
	}

	/**
	 * 删除输入框中的一个字符
	 * 
	 */
	public void deleteInputChar() {
		// inputEdit is null until createView has run.
		if(inputEdit != null) {
			deleteChar(inputEdit);
		}
	}
	
	/**
	 * 关闭表情面板
	 * 
	 */
	public void dismissPopup() {
		// popupNeedsShow is cleared only when a panel exists to dismiss.
		if (popupWindow != null) {
			popupWindow.dismiss();
			popupNeedsShow = false;
		}
	}

	/**
	 * 重置所有消息的播放状态并停止语音播放
	 * 
	 */
	public void stopPlayback() {
		// Play states are reset on the calling thread, then PlaybackResetTask is posted to the UI
		// thread.
		for (ChatMessage msg : (List<ChatMessage> ) messages) {
			msg.setPlayState(0);
		}
		activity.runOnUiThread(new PlaybackResetTask(this));
		if (mediaPlayer != null) {
			// stop followed by reset returns the player to its idle state, which MediaPlayer
			// requires before the next setDataSource in playVoice.
			mediaPlayer.stop();
			mediaPlayer.reset();
		}
	}

	/**
	 * 面板是否打开
	 */
	public boolean isPopupShowing() {
		return ((popupWindow != null) && (popupWindow.isShowing()));
	}

	/**
	 * Scroll to bottom
	 * 
	 */
	public void scrollToBottom() {
		// Selects the last row; listView is null until createView has run.
		if (listView != null) {
			((ListView) listView.getRefreshableView()).setSelection(((ListView) listView
					.getRefreshableView()).getCount() - 1);
		}
	}

	/**
	 * 播放背景音乐
	 */
	public void resumeBackMusic () {
		if (backMusic != null) {
			// backMusic is null when GTSDK supplied none.
			backMusic.paly();
		}
	}
	
	/**
	 * 暂停背景音乐
	 */
	public void pauseBackMusic() {
		if (backMusic != null) {
			backMusic.pause();
		}
	}
}
