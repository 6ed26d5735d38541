/*
 * Stand-in for the Cocos2d-x engine's activity (org.cocos2dx.lib), which is not available here.
 * It shows the view from onCreateView() as its content and runs the runnables given to
 * runOnGLThread() in order on one "GL" thread of its own. It renders nothing.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Cocos2dxActivity extends Activity {

    /** The game's thread: native game code runs here, one runnable after another. */
    private final ExecutorService glThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "GL");
        t.setDaemon(true);
        return t;
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onCreateView());
    }

    /** The game's surface; subclasses return their own. */
    public Cocos2dxGLSurfaceView onCreateView() {
        return new Cocos2dxGLSurfaceView(this);
    }

    /** Queues the runnable to the GL thread. */
    public void runOnGLThread(Runnable runnable) {
        glThread.execute(runnable);
    }
}
