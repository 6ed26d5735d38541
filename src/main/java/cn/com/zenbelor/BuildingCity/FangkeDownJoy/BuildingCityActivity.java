/*
 * Hosts the Cocos2d-x game and ties two helper bridges and the GTSDK overlay into the activity
 * lifecycle. onCreate creates both bridges and, if GTSDK is not yet logged in, starts it and
 * registers the background-music callback. Later lifecycle methods act on GTSDK only while it
 * reports being logged in: pause and stop hide the overlay, resume and restart show it again and
 * re-register the callback, and destroy stops it. The callback passes pause and resume requests to
 * native code on the GL thread.
 */
package cn.com.zenbelor.BuildingCity.FangkeDownJoy;

import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import cn.com.zenbelor.ChineseCompany.JniBridge;
import cn.com.zenbelor.common.markets.MarketMgrJniBridge;

import com.ixraro.rc_sdk.GTSDK;
import com.ixraro.rc_sdk.IGameBackMusic;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class BuildingCityActivity extends Cocos2dxActivity
{
    private static final String TAG = BuildingCityActivity.class.getSimpleName();
    protected JniBridge m_jniBridge;
    protected MarketMgrJniBridge m_marketMgrJniBridge;
    /**
     * Orientation value passed to GTSDK init and to every show call, so the overlay is always set
     * up and shown again with the same value.
     */
    private int HorizontalScreen = 0;// 传给GTSDK的屏幕方向参数

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        m_jniBridge = new JniBridge();
        m_jniBridge.init(this);
        m_marketMgrJniBridge = new MarketMgrJniBridge();
        m_marketMgrJniBridge.init(this);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if(GTSDK.getInstance().isLoginGTSDK() == false){
			GTSDK.getInstance().init(this, "YOUR_GTSDK_APP_KEY", HorizontalScreen);
			GTSDK.getInstance().backMusic(backMusic);
		}
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        glSurfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        return glSurfaceView;
    }

    @Override
    protected void onPause()
    {
    	super.onPause();
    	if (GTSDK.getInstance().isLoginGTSDK()){//隐藏SDK
			GTSDK.getInstance().hide();
		}
        m_marketMgrJniBridge.onPause();
    }

    @Override
    protected void onResume()
    {
    	// Runs before super.onResume, so the overlay is back and the music callback registered
    	// before the game view resumes.
    	if(GTSDK.getInstance().isLoginGTSDK()){//重新显示SDK
			GTSDK.getInstance().show(this, HorizontalScreen);
			GTSDK.getInstance().backMusic(backMusic); //重新注册背景音乐回调
		}
        super.onResume();

        m_marketMgrJniBridge.onResume();
    }

    @Override
    protected void onDestroy()
    {
        // The market bridge is torn down before super.onDestroy; when its SDK instance exists,
        // this also drops the stored login token.
        m_marketMgrJniBridge.onDestroy();
        if(GTSDK.getInstance().isLoginGTSDK()){//关闭
			GTSDK.getInstance().stopSDK();
		}
        super.onDestroy();
    }

    /**
     * Loads the native library when the class is initialised, before any native method below can
     * be called.
     */
    static
    {
        System.loadLibrary("BuildingCity");
    }
    
    /*音乐接口，SDK可以暂停和恢复音乐，
     * pause 暂停音乐回调
     * paly 恢复播放回调*/
    public IGameBackMusic backMusic = new IGameBackMusic() {
		
		@Override
		public void pause() {
			// The native call is posted to the GL thread rather than made on the thread the SDK
			// calls back on; the log and toast below do not wait for it.
			runOnGLThread(new Runnable() {
				
				@Override
				public void run() {
					pauseBackgroundVoice();
				}
			});
			
			Log.v(TAG + "pause", "游戏声音暂停播放");
			Toast.makeText(BuildingCityActivity.this, "游戏背景音乐暂停播放", Toast.LENGTH_LONG).show();
		}
		
		@Override
		public void paly() {
			runOnGLThread(new Runnable() {
				
				@Override
				public void run() {
					resumeBackgroundVoice();
				}
			});
			
			Log.v(TAG + "paly", "游戏声音恢复播放");
			Toast.makeText(BuildingCityActivity.this, "游戏背景音乐恢复播放", Toast.LENGTH_LONG).show();
		}
	};
	
	public static native void pauseBackgroundVoice();
	public static native void resumeBackgroundVoice();
	
	@Override
	protected void onStop() {
		if (GTSDK.getInstance().isLoginGTSDK()) {// 隐藏SDK
			GTSDK.getInstance().hide();
		}
		super.onStop();
	}

	@Override
	protected void onRestart() {
		if (GTSDK.getInstance().isLoginGTSDK()) {// 重新显示SDK
			GTSDK.getInstance().show(this, HorizontalScreen);
			GTSDK.getInstance().backMusic(backMusic); // 重新注册背景音乐回调
		}
		super.onRestart();
	}
}
