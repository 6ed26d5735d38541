/*
 * Stand-in for the Cocos2d-x engine's surface view (org.cocos2dx.lib), which is not available
 * here. No renderer is set, so no GL thread starts and nothing is drawn.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }
}
