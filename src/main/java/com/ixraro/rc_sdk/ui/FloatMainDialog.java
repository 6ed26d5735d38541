/*
 * Shows the floating chat panel as a Dialog: a float button, a tab bar and three stacked pages
 * (world ChatPanelType, group AnswerPanelType, private ChatContainerView) that are switched by
 * visibility. The constructor builds the views, then subscribes to ActionLogger codes and
 * world-message notifications. handleMessage turns those codes into UI-thread work: 4120 runs
 * relayout and 4119 runs adjustLayoutForKeyboard. All geometry comes from the screen's pixel width
 * and height. Mode 0 starts as a fixed-size centered window and any other mode as a full-screen
 * one. The sibling listener and runnable classes hold this dialog and read or change its
 * package-private fields.
 */
package com.ixraro.rc_sdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ixraro.protocol.message.NotifyType;
import com.ixraro.rc_sdk.callback.ChatDataSource;
import com.ixraro.rc_sdk.listener.FloatListener;
import com.ixraro.rc_sdk.manager.UserInfoManager;
import com.ixraro.rc_sdk.message.ActionLogger;
import com.ixraro.rc_sdk.message.ChatMessageReceiver;
import com.ixraro.rc_sdk.message.EventSubscription;
import com.ixraro.rc_sdk.model.ChatMessage;
import com.ixraro.rc_sdk.networker.NetworkManager;
import com.ixraro.rc_sdk.widget.FloatViewManager;
import com.ixraro.rc_sdk.widget.KeyboardLayout;
import com.ixraro.utils.ChatHelper;
import com.ixraro.utils.CommonFuncation;
import com.ixraro.utils.WindowParamsFactory;
import com.ixraro.utils.resource.ResourceUtils;

public class FloatMainDialog extends Dialog implements ChatDataSource, ChatMessageReceiver{

    public static final String TAG  = FloatMainDialog.class.getSimpleName();
    private ImageView          floatButton;
    /**
     * Used to inflate views, look up resource ids, measure the screen and post work to the UI
     * thread; the sibling listeners also read it.
     */
    Activity                   activity;
    private View               rootView;
    private RelativeLayout     addContentLayout;
    
    private RelativeLayout     mainTab;
    private KeyboardLayout     keyboardLayout;
    /**
     * Only initPages assigns the three pages. groupPage is created even when it is never added to
     * the view tree.
     */
    ChatContainerView          privatePage;
    ChatPanelType              worldPage;
    AnswerPanelType            groupPage;
    private RelativeLayout     contentLayout;
    /**
     * Each tab button has an enclosing layout that carries the same click listener;
     * showPrivateChat recolors both the buttons and the layouts.
     */
    Button                     worldButton;
    Button                     underChatButton;
    Button                     privateButton;
    
    private Window             window;
    private LayoutParams       windowParams;
    /*
     * 当前选择的tab index
     */
    int                        currentTab = 0;
    private RelativeLayout     privateLayout;
    /**
     * UnreadRedPointRunnable makes this visible when message 4112 arrives, depending on
     * currentTab.
     */
    ImageView                  redPointImage;
    private boolean            hidden     = false;
    private ScrollViewExtend   scrollView;
    RelativeLayout             worldChatLayout;
    RelativeLayout             privateChatLayout;
    RelativeLayout             underChatLayout;
    private LinearLayout       tabLayout;
    /**
     * The dialog passes this to the world and group pages, and DialogCancelListener calls onShow
     * on it when the dialog is cancelled.
     */
    FloatListener              floatListener;
    // 支持2种模式
    private int                mode;
    /**
     * adjustLayoutForKeyboard reads face_pop, face_height and input_board_height from these
     * preferences, and KeyboardStateListener reads screen_observer. The field is assigned only
     * after initViews returns.
     */
    ChatHelper                 prefs;

    /**
     * 构造方法
     * 
     * @param context
     * @param mode
     *            选择悬浮窗口显示风格
     * @param themeResId
     *            选择主体样式
     */
    protected FloatMainDialog(Activity context, int themeResId, int mode, FloatListener floatListener) {
        // initViews measures the screen and branches on mode, so activity and mode must be set
        // before it runs. prefs is assigned only afterwards, so nothing run inside initViews may
        // read it.
        super(context, themeResId);
        this.activity = context;
        this.floatListener = floatListener;
        this.mode = mode;
        initViews();
        prefs = ChatHelper.getInstance(activity);
        // handleMessage acts on 4112, 4114, 4119, 4120 and 4129. Registration comes after
        // initViews, so the handlers find every view field already set.
        EventSubscription subscription = new EventSubscription();
        subscription.add(4112);
        subscription.add(4114);
        subscription.add(4119);
        subscription.add(4120);
        subscription.add(4130);
        subscription.add(4129);
        // Room messages the server pushes reach the page of their room through deliverData.
        NetworkManager.getInstance().addNotifyListener(NotifyType.WORLD_MSG_NOTIFY, new RoomMessageListener(this));
        ActionLogger.getInstance().register(this, subscription);
    }

    /**
     * Inflates the root layout and sizes the float button and content box from screen pixels. It
     * then wires the tabs, the pages, the window and the keyboard listener, in that order;
     * initWindow calls setContentView with rootView, so the tree must be filled first. Example on
     * a 1080x1920 screen: the button is 108*92/62 = 160 px square, 108 px from the left and
     * 326-108 = 218 px from the top.
     */
    private void initViews() {
        rootView = LayoutInflater.from(activity).inflate(ResourceUtils.getLayoutId(activity, "cy_float_main"), null);
        floatButton = (ImageView) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_float_main_gt_btn"));
        scrollView = (ScrollViewExtend) rootView.findViewById(ResourceUtils.getViewId(activity, "scrollView1"));
        RelativeLayout.LayoutParams btnlayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        btnlayoutParams.topMargin = (int) (CommonFuncation.getScreenPixHeight(activity) * 0.17) - (int) ((CommonFuncation
                .getScreenPixWidth(activity) * 0.1));
        btnlayoutParams.leftMargin = (int) (CommonFuncation.getScreenPixWidth(activity) * 0.1);
        btnlayoutParams.width = (int) (CommonFuncation.getScreenPixWidth(activity) * 0.1 * 92 / 62);
        btnlayoutParams.height = (int) (CommonFuncation.getScreenPixWidth(activity) * 0.1 * 92 / 62);
        floatButton.setLayoutParams(btnlayoutParams);
        floatButton.setOnClickListener(new CancelClickListener(this));
        contentLayout = (RelativeLayout) rootView.findViewById(ResourceUtils.getViewId(activity, "content"));
        mainTab = (RelativeLayout) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_maintab"));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // In mode 0 the content box is inset 10% on the left and 10% on top and bottom, so its
        // height is H minus both margins, e.g. 1920-192-192 = 1536. Other modes place it right of
        // the float button, 17% down and 66% of H tall.
        if (mode == 0) {
            layoutParams.leftMargin = (int) (CommonFuncation.getScreenPixWidth(activity) * 0.1);
            layoutParams.topMargin = (int) (CommonFuncation.getScreenPixHeight(activity) * 0.1);
            layoutParams.bottomMargin = (int) (CommonFuncation.getScreenPixHeight(activity) * 0.1);
            layoutParams.width = (int) (CommonFuncation.getScreenPixWidth(activity) * 0.8);
            layoutParams.height = CommonFuncation.getScreenPixHeight(activity) - layoutParams.bottomMargin
                    - layoutParams.topMargin;
        } else {
            layoutParams.addRule(RelativeLayout.RIGHT_OF, ResourceUtils.getViewId(activity, "cy_float_main_gt_btn"));
            layoutParams.leftMargin = (int) (CommonFuncation.getScreenPixWidth(activity) * 0.1);
            layoutParams.topMargin = (int) (CommonFuncation.getScreenPixHeight(activity) * 0.17);
            layoutParams.width = (int) (CommonFuncation.getScreenPixWidth(activity) * 0.8);
            layoutParams.height = (int) (CommonFuncation.getScreenPixHeight(activity) * 0.66);
        }
        contentLayout.setLayoutParams(layoutParams);
        keyboardLayout = (KeyboardLayout) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_keyboardLayout"));
        // Touches on the root view go to OutsideTouchListener, which either posts a relayout or
        // cancels the dialog.
        rootView.setOnTouchListener(new OutsideTouchListener(this));
        initTabButtons();
        initPages();
        initWindow();
        keyboardLayout.setOnKeyboardStateChangeListener(new KeyboardStateListener(this));
    }

    /**
     * The tab count follows whether the current user has a community. Without one, only the world
     * and private tabs show (weight sum 2, private is index 1). With one, the under-chat tab shows
     * as index 1 and private becomes index 2.
     */
    private void initTabButtons() {
        worldButton = (Button) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_world_btn"));
        privateButton = (Button) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_private_btn"));
        underChatButton = (Button) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_btn_under_chat"));
        privateLayout = (RelativeLayout) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_private_rl"));
        redPointImage = (ImageView) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_redpoint_img"));
        worldChatLayout = (RelativeLayout) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_float_main_worldchat_btn"));
        privateChatLayout = (RelativeLayout) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_float_main_privatechat_btn"));
        underChatLayout = (RelativeLayout) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_rl_under_chat"));
        tabLayout = (LinearLayout) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_ll_maintab"));
        if (UserInfoManager.getInstance().getCurrentUser().getCommunity() == null) {
            tabLayout.setWeightSum(2f);
            underChatLayout.setVisibility(View.GONE);
            worldButton.setOnClickListener(new DualTabClickListener(this, 0));
            privateButton.setOnClickListener(new DualTabClickListener(this, 1));
            worldChatLayout.setOnClickListener(new DualTabClickListener(this, 0));
            privateChatLayout.setOnClickListener(new DualTabClickListener(this, 1));
        } else {
            tabLayout.setWeightSum(3f);
            underChatLayout.setVisibility(View.VISIBLE);
            worldButton.setOnClickListener(new TripleTabClickListener(this, 0));
            underChatButton.setOnClickListener(new TripleTabClickListener(this, 1));
            privateButton.setOnClickListener(new TripleTabClickListener(this, 2));
            worldChatLayout.setOnClickListener(new TripleTabClickListener(this, 0));
            underChatLayout.setOnClickListener(new TripleTabClickListener(this, 1));
            privateChatLayout.setOnClickListener(new TripleTabClickListener(this, 2));
        }
    }

    /**
     * 初始化页面
     */
    private void initPages() {
        // All three pages are always constructed. groupPage joins the layout only when the user
        // has a community; otherwise it stays non-null but is never shown. The world page starts
        // as the only visible page.
        addContentLayout = (RelativeLayout) rootView.findViewById(ResourceUtils.getViewId(activity, "cy_ll_add_content"));
        privatePage = new ChatContainerView(activity, this);
        worldPage = new ChatPanelType(activity, this, floatListener);
        groupPage = new AnswerPanelType(activity, this, floatListener);
        addContentLayout.addView(worldPage);
        if (UserInfoManager.getInstance().getCurrentUser().getCommunity() != null) {
            addContentLayout.addView(groupPage);
        }
        addContentLayout.addView(privatePage);
        worldPage.setVisibility(View.VISIBLE);
        groupPage.setVisibility(View.GONE);
        privatePage.setVisibility(View.GONE);
    }

    /**
     * Any cancel, including a touch outside the dialog, goes through DialogCancelListener. The
     * final 4120 message asks for a relayout once it is handled.
     */
    private void initWindow() {
        setCanceledOnTouchOutside(true);
        setOnCancelListener(new DialogCancelListener(this));
        setContentView(rootView);
        window = getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        windowParams = window.getAttributes();
        // Assigning flags replaces every flag the window already had, leaving only
        // FLAG_DIM_BEHIND.
        windowParams.flags = LayoutParams.FLAG_DIM_BEHIND;
        windowParams.dimAmount = 0.0f; // 去背景黑影
        windowParams.gravity = Gravity.CENTER;
        // Mode 0 starts at 700x620 dp. Both relayout and adjustLayoutForKeyboard later switch
        // every mode to MATCH_PARENT.
        if (mode == 0) {
            windowParams.width = WindowParamsFactory.dpToPx(activity, 700);
            windowParams.height = WindowParamsFactory.dpToPx(activity, 620);
        } else {// 窗口模式,全屏
            windowParams.width = LayoutParams.MATCH_PARENT;
            windowParams.height = LayoutParams.MATCH_PARENT;
        }
        windowParams.windowAnimations = android.R.style.Animation;
        window.setAttributes(windowParams);
        ActionLogger.getInstance().sendEmptyMessage(4120);
    }

    /**
     * 键盘弹出的时候是布局侧移
     */
    @Override
    public void adjustLayoutForKeyboard() {
        // Moves the float button and content box up while the keyboard shows; it is reached
        // through message 4119, which KeyboardStateListener posts. Unlike initViews, the RIGHT_OF
        // rule applies here in both modes.
        RelativeLayout.LayoutParams btnlayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, ResourceUtils.getViewId(activity, "cy_float_main_gt_btn"));
        if (mode == 0) {
            // In mode 0 the button is sized from H, not W: it is 0.1H*92/62 square, e.g. 192*92/62
            // = 284 px on H=1920. It is lifted by half the screen less that half's 62/92 share:
            // 960-646 gives topMargin -314.
            btnlayoutParams.leftMargin = (int) (CommonFuncation.getScreenPixWidth(activity) * 0.1) - (int) (CommonFuncation
                    .getScreenPixHeight(activity) * 0.1 * 62 / 92);
            btnlayoutParams.topMargin = -((int) (CommonFuncation.getScreenPixHeight(activity) * 0.5) - (int) (CommonFuncation
                    .getScreenPixHeight(activity) * 0.5 * 62 / 92));
            btnlayoutParams.width = (int) (CommonFuncation.getScreenPixHeight(activity) * 0.1 * 92 / 62);
            btnlayoutParams.height = (int) (CommonFuncation.getScreenPixHeight(activity) * 0.1 * 92 / 62);

            layoutParams.leftMargin = (int) (CommonFuncation.getScreenPixWidth(activity) * 0.1);
            // With face_height stored, value = (H - face_height) / 0.8H, and the margin simplifies
            // to -(face_height - 0.2H). For example, H=1920 and face_height=1200 give value
            // 720/1536 = 0.46875 and topMargin -816. Without face_height, input_board_height gives
            // -(0.8H - input_board_height). A zero value, or no face_pop key, shifts the box up by
            // half the screen.
            if (prefs.contains("face_pop")) {
                double value;
                if (prefs.contains("face_height")) {
                    value = (CommonFuncation.getScreenPixHeight(activity) - prefs.getInt("face_height"))
                            / (CommonFuncation.getScreenPixHeight(activity) * 0.8);
                } else {
                    value = prefs.getInt("input_board_height")
                            / (CommonFuncation.getScreenPixHeight(activity) * 0.8);
                }
                if (value == 0.0) {
                    layoutParams.topMargin = -(int) (CommonFuncation.getScreenPixHeight(activity) * 0.5);
                } else {
                    // face_pop is stored as false once the offset has been taken.
                    if (prefs.getBoolean("face_pop")) {
                        layoutParams.topMargin = -((int) ((1.0 - value) * CommonFuncation.getScreenPixHeight(activity) * 0.8));
                        prefs.putBoolean("face_pop", false);
                    } else {
                        layoutParams.topMargin = -((int) ((1.0 - value) * CommonFuncation.getScreenPixHeight(activity) * 0.8));
                        prefs.putBoolean("face_pop", false);
                    }
                }
            } else {
                layoutParams.topMargin = -(int) (CommonFuncation.getScreenPixHeight(activity) * 0.5);
            }
            layoutParams.width = (int) (CommonFuncation.getScreenPixWidth(activity) * 0.8);
            layoutParams.height = (int) (CommonFuncation.getScreenPixHeight(activity) * 0.8);
        } else {//全屏模式
            // relayout moves the window back down.
            windowParams.y = -200;
            // Full-screen mode shrinks the content box to 45% of H, with a top margin of 0.1W, and
            // pins the button to the top.
            btnlayoutParams.width = (int) (CommonFuncation.getScreenPixWidth(activity) * 0.1 * 92 / 62);
            btnlayoutParams.height = (int) (CommonFuncation.getScreenPixWidth(activity) * 0.1 * 92 / 62);
            layoutParams.leftMargin = (int) (CommonFuncation.getScreenPixWidth(activity) * 0.1);
            layoutParams.topMargin = (int) (CommonFuncation.getScreenPixWidth(activity) * 0.1);
            layoutParams.width = (int) (CommonFuncation.getScreenPixWidth(activity) * 0.8);
            layoutParams.height = (int) (CommonFuncation.getScreenPixHeight(activity) * 0.45);
            btnlayoutParams.topMargin = 0;
        }
        floatButton.setLayoutParams(btnlayoutParams);
        contentLayout.setLayoutParams(layoutParams);
        // Both modes end with a centered full-screen window, which replaces mode 0's initial
        // 700x620 dp size.
        windowParams.width = LayoutParams.MATCH_PARENT;
        windowParams.height = LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
    }

    /**
     * Only the world page receives page selection.
     */
    @Override
    public void selectPage(int page) {
        if (worldPage != null) {
            worldPage.selectPage(page);
        }
    }

    /**
     * 显示私聊
     * 
     * @param userId
     * @param userName
     * @param gender
     */
    @Override
    public void showPrivateChat(final int userId, final String userName, final int gender) {
        // Makes the private page the only visible one and highlights its tab (white text, clicked
        // background) while dimming the other tabs, then opens the conversation with the given
        // user. With a community, the group page and the under-chat tab are also hidden and
        // dimmed.
        if (UserInfoManager.getInstance().getCurrentUser().getCommunity() == null) {
            worldPage.setVisibility(View.GONE);
            privatePage.setVisibility(View.VISIBLE);
            privateButton.setTextColor(Color.parseColor("#ffffff"));
            worldButton.setTextColor(Color.parseColor("#e2e2b9"));
            worldChatLayout.setBackgroundResource(ResourceUtils.getDrawableId(activity, "cy_left_btn_nomal"));
            privateChatLayout.setBackgroundResource(ResourceUtils.getDrawableId(activity, "cy_left_btn_click"));
            privatePage.showChatWith(userName, userId, gender);
        } else {
            worldPage.setVisibility(View.GONE);
            groupPage.setVisibility(View.GONE);
            privatePage.setVisibility(View.VISIBLE);
            privateButton.setTextColor(Color.parseColor("#ffffff"));
            worldButton.setTextColor(Color.parseColor("#e2e2b9"));
            underChatButton.setTextColor(Color.parseColor("#e2e2b9"));
            worldChatLayout.setBackgroundResource(ResourceUtils.getDrawableId(activity, "cy_left_btn_nomal"));
            underChatLayout.setBackgroundResource(ResourceUtils.getDrawableId(activity, "cy_left_btn_nomal"));
            privateChatLayout.setBackgroundResource(ResourceUtils.getDrawableId(activity, "cy_left_btn_click"));
            privatePage.showChatWith(userName, userId, gender);
        }
    }

    /**
     * Routes by page tag: ChatPanelType.TAG goes to the world page and AnswerPanelType.TAG to the
     * group page. Any other tag is dropped, including the private page's. currentPage must be
     * non-null because equals is called on it.
     */
    @Override
    public void deliverData(ChatMessage chatMessage, String currentPage) {
        if (worldPage != null && currentPage.equals(ChatPanelType.TAG)) {
            worldPage.addMessage(chatMessage);
        } else {
            if (groupPage != null && currentPage.equals(AnswerPanelType.TAG)) {
                groupPage.addMessage(chatMessage);
            }
        }
    }

    /**
     * Same routing for emoji insertion, except that PrivateChatLayout.TAG also reaches the private
     * page.
     */
    @Override
    public void deliverData(com.rockerhieu.emojicon.emoji.Emojicon emoji, String currentPage) {
        if (worldPage != null && currentPage.equals(ChatPanelType.TAG)) {
            worldPage.insertEmoji(emoji);
        } else if (privatePage != null && currentPage.equals(PrivateChatLayout.TAG)) {
            privatePage.insertEmoji(emoji);
        } else {
            if (groupPage != null && currentPage.equals(AnswerPanelType.TAG)) {
                groupPage.insertEmoji(emoji);
            }
        }
    }

    /**
     * Adopting an answer failed: 1 when the server could not do it, 2 when it was not allowed.
     * Called off the UI thread.
     */
    @Override
    public void onTakeAnswerFailed(final int code) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Any code other than 1 shows the not-allowed message.
                Toast.makeText(activity, code == 1 ? "采用失败" : "不能采用该答案", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * Same tag routing as emoji delivery, asking the matching page to refresh.
     */
    @Override
    public void refreshPage(String currentPage) {
        if (worldPage != null && currentPage.equals(ChatPanelType.TAG)) {
            worldPage.refresh();
        } else if (privatePage != null && currentPage.equals(PrivateChatLayout.TAG)) {
            privatePage.refresh();
        } else {
            if (groupPage != null && currentPage.equals(AnswerPanelType.TAG)) {
                groupPage.refresh();
            }
        }
    }

    /**
     * Restores the resting layout and then resets the pages; it runs on message 4120 from the
     * cancel, touch and keyboard listeners. In mode 0 the button sits 8% of H down less that
     * amount's 62/92 share, e.g. 153-103 = 50 px on H=1920. Other modes set window y back to 0 and
     * reuse the positions from initViews.
     */
    public void relayout() {
        RelativeLayout.LayoutParams btnlayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, ResourceUtils.getViewId(activity, "cy_float_main_gt_btn"));
        if (mode == 0) {
            btnlayoutParams.leftMargin = (int) (CommonFuncation.getScreenPixWidth(activity) * 0.1) - (int) (CommonFuncation
                    .getScreenPixHeight(activity) * 0.1 * 62 / 92);
            btnlayoutParams.topMargin = (int) (CommonFuncation.getScreenPixHeight(activity) * 0.08) - (int) (CommonFuncation
                    .getScreenPixHeight(activity) * 0.08 * 62 / 92);
            btnlayoutParams.width = (int) (CommonFuncation.getScreenPixHeight(activity) * 0.1 * 92 / 62);
            btnlayoutParams.height = (int) (CommonFuncation.getScreenPixHeight(activity) * 0.1 * 92 / 62);

            layoutParams.leftMargin = (int) (CommonFuncation.getScreenPixWidth(activity) * 0.1);
            layoutParams.topMargin = (int) (CommonFuncation.getScreenPixHeight(activity) * 0.1);
            layoutParams.bottomMargin = (int) (CommonFuncation.getScreenPixHeight(activity) * 0.1);
            layoutParams.width = (int) (CommonFuncation.getScreenPixWidth(activity) * 0.8);
            layoutParams.height = CommonFuncation.getScreenPixHeight(activity) - layoutParams.bottomMargin
                    - layoutParams.topMargin;
        } else {
            windowParams.y = 0;
            btnlayoutParams.topMargin = (int) (CommonFuncation.getScreenPixHeight(activity) * 0.17) - (int) (CommonFuncation
                    .getScreenPixWidth(activity) * 0.1);
            btnlayoutParams.width = (int) (CommonFuncation.getScreenPixWidth(activity) * 0.1 * 92 / 62);
            btnlayoutParams.height = (int) (CommonFuncation.getScreenPixWidth(activity) * 0.1 * 92 / 62);

            layoutParams.topMargin = (int) (CommonFuncation.getScreenPixHeight(activity) * 0.17);
            layoutParams.leftMargin = (int) (CommonFuncation.getScreenPixWidth(activity) * 0.1);
            layoutParams.width = (int) (CommonFuncation.getScreenPixWidth(activity) * 0.8);
            layoutParams.height = (int) (CommonFuncation.getScreenPixHeight(activity) * 0.66);
        }
        floatButton.setLayoutParams(btnlayoutParams);
        contentLayout.setLayoutParams(layoutParams);
        windowParams.width = LayoutParams.MATCH_PARENT;
        windowParams.height = LayoutParams.MATCH_PARENT;
        windowParams.gravity = Gravity.CENTER;
        window.setAttributes(windowParams);
        // Because refreshPages runs last, every relayout also resets the world and group pages and
        // pauses the private chat.
        refreshPages();
    }

    /**
     * Does the same clean-up as DialogCancelListener and also resets the group page.
     */
    public void refreshPages() {
        if (worldPage != null) {
            worldPage.reset();
        }
        if (privatePage != null) {
            privatePage.pauseChat();
        }
        if (groupPage != null) {
            groupPage.reset();
        }
    }

    /**
     * OutsideTouchListener uses this to choose relayout over cancel, and KeyboardStateListener
     * skips the hide relayout while it returns true.
     */
    public boolean isPageBusy() {
        if (worldPage != null || groupPage != null || privatePage != null) {
            return worldPage.isBusy() || groupPage.isBusy() || privatePage.isBusy();
        } else {
            return false;
        }
    }

    /**
     * View changes are posted with runOnUiThread. 4114 sets FloatViewManager's state to 0
     * directly, and 4129 stops the scroll view's parents from intercepting touches. Codes with no
     * case do nothing.
     */
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4112:
                activity.runOnUiThread(new UnreadRedPointRunnable(this));
                break;
            case 4114:
                FloatViewManager.getInstance().updateState(0);
                break;
            case 4119:
                activity.runOnUiThread(new ShowLayoutRunnable(this));
                break;
            case 4120:
                activity.runOnUiThread(new RelayoutRunnable(this));
                break;
            case 4129:
                if (scrollView != null) {
                    scrollView.requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
    }

    /**
     * Forwards the attach callback only to the world page.
     */
    @Override
    public void onAttachedToWindow() {
        if (worldPage != null)
            worldPage.onAttachedToWindow();
    }
}
