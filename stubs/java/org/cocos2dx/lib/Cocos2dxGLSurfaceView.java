// Stand-in for cocos2d-x's Cocos2dxGLSurfaceView. Nothing renders here, so there is no GL thread:
// queued events run one by one, in order, on the main looper, as the GL thread runs them between
// frames. No touches arrive, so touch settings have no effect.
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxGLSurfaceView extends GLSurfaceView {
    private static Cocos2dxGLSurfaceView sInstance;
    private final Handler mEvents = new Handler(Looper.getMainLooper());

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        sInstance = this;
    }

    public static Cocos2dxGLSurfaceView getInstance() {
        return sInstance;
    }

    @Override
    public void queueEvent(Runnable r) {
        mEvents.post(r);
    }

    public void setMultipleTouchEnabled(boolean enabled) {
    }
}
