/*
 * Hosts the Cocos2d-x game activity and fans its lifecycle out to SDKWrapper and the app's static
 * SDK helpers. Only a task-root instance sets up the helpers in onCreate, and it hands each one
 * this activity. Resume, pause and destroy reach only instances that did that setup, while start,
 * stop, restart, state saving, configuration changes, activity results and new intents always go
 * to SDKWrapper. Key events for the listed keys are queued to the GL thread for the Cocos2d-x
 * renderer. The back key finishes the activity only once after a launch intent whose packageName
 * extra starts with "com.facebook".
 */
package com.selravik.coinfarm;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.selravik.coinfarm.yzad.ADCenter;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxRenderer;

public class AppActivity extends Cocos2dxActivity {
    private PaymentClass payment;
    /**
     * Set by checkThirdParty and consumed by the next onBackPressed.
     */
    private boolean fromFB = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A non-root instance skips all SDK setup. onResume and onPause make the same check, and
        // onDestroy checks for payment, so helpers get no callbacks from an instance that did not
        // set them up while it is not the root.
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().init(this);
        // DO OTHER INITIALIZATION BELOW
        SDKHandleClass.init(this, getApplicationContext());
        // Besides billing, payment serves as the marker onDestroy checks to tell whether this
        // instance ran setup.
        payment = new PaymentClass();
        payment.init(this);
        ShareClass.Init(this);
        NotificationClass.init(this);
        FBSdk.init(this);
        AdmobSdk.init(this);
        ADCenter.init(this);
        AppAnalytic.init(this);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // On API 21 and above this installs a VM policy from a fresh builder; any
                // exception is swallowed so startup continues.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                builder.detectFileUriExposure();
            }
        }
        catch (Exception e)
        {

        }
        Window window=this.getWindow();
        // Keeps the screen on while this window is visible.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Inspects the launch intent here, and onNewIntent repeats the check for later intents.
        checkThirdParty(getIntent());
        Log.d("jswrapper", "onCreate" + getIntent().toString());

    }
    @Override
    public void onBackPressed() {
        // SDKWrapper sees every back press, but the default handling runs only once per
        // "com.facebook" launch; otherwise back is consumed here.
        SDKWrapper.getInstance().onBackPressed();
        if(fromFB){
            fromFB = false;
            super.onBackPressed();
        }

    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView =   new Cocos2dxGLSurfaceView(this);
        // Requests RGB565 colour with no alpha, a 16-bit depth buffer and an 8-bit stencil buffer.
        glSurfaceView.setEGLConfigChooser(5 , 6, 5, 0, 16, 8);
        SDKWrapper.getInstance().setGLSurfaceView(glSurfaceView,this);
        return glSurfaceView;
    }

    // Handle OnResume
    @Override
    protected void onResume() {
        super.onResume();
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onResume();
        AdmobSdk.onResume();
        ADCenter.onResume();
        AppAnalytic.onResume();
    }

    // Handle OnPause
    @Override
    protected void onPause() {
        super.onPause();
        if (!isTaskRoot()) {
            return;
        }
        SDKWrapper.getInstance().onPause();
        AdmobSdk.onPause();
        ADCenter.onPause();
        AppAnalytic.onPause();
    }// Handle onDestroy
    @Override
    protected void onDestroy() {
        // An instance that was not the task root when created never created payment, so it skips
        // the helper teardown and only calls super, even if it has become the root since.
        if (payment == null) {
            super.onDestroy();
            return;
        }
        payment.onDestroy();
        FBSdk.onDestroy();
        AdmobSdk.onDestroy();
        ADCenter.onDestroy();
        SDKWrapper.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Every result goes to all three handlers whatever its requestCode, so each one must
        // ignore codes it did not issue.
        SDKWrapper.getInstance().onActivityResult(requestCode, resultCode, intent);
        ShareClass.onActivityResult(requestCode ,resultCode ,intent);
        FBSdk.onActivityResult(requestCode ,resultCode ,intent);

        Log.d("jswrapper", "onActivityResult handled by IABUtil." + requestCode);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        SDKWrapper.getInstance().onNewIntent(intent);

        // The new intent goes to SDKHandleClass for URL handling, but getIntent still returns the
        // original launch intent.
        SDKHandleClass.onOpenUrl(intent);
        checkThirdParty(intent);
        Log.d("jswrapper", "onNewIntent handled.");

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SDKWrapper.getInstance().onRestart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        SDKWrapper.getInstance().onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        SDKWrapper.getInstance().onConfigurationChanged(newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        SDKWrapper.getInstance().onRestoreInstanceState(savedInstanceState);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        SDKWrapper.getInstance().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        // Unlike onStop and onRestart, SDKWrapper is notified here before super runs.
        SDKWrapper.getInstance().onStart();
        super.onStart();
    }
    private void checkThirdParty(Intent intent){
        // A null intent or a missing extra leaves fromFB unchanged; this method only ever sets it
        // to true.
        if(intent != null) {
            String pkg_name = intent.getStringExtra("packageName");
            if(pkg_name!=null && pkg_name.startsWith("com.facebook"))
            {
                fromFB = true;
            }
        }
    }


    @Override
    public boolean onKeyDown(final int pKeyCode, final KeyEvent pKeyEvent) {
        switch (pKeyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_BACK:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: {
                // The renderer is fetched on the UI thread and captured, so the queued runnable
                // runs on the GL thread without touching the view.
                final Cocos2dxRenderer render = getGLSurfaceView().getCocos2dxRenderer();
                getGLSurfaceView().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        render.handleKeyDown(pKeyCode);
                    }
                });
                // Returning true stops the default key handling for these keys, including back on
                // key down.
                return true;
            }
            default: {
                return super.onKeyDown(pKeyCode, pKeyEvent);
            }
        }
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_DPAD_UP:
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: {
                final Cocos2dxRenderer render = getGLSurfaceView().getCocos2dxRenderer();
                getGLSurfaceView().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        render.handleKeyUp(keyCode);
                    }
                });
                return true;
            }
            case KeyEvent.KEYCODE_BACK: {
                // Returning true skips the framework's own back handling, so onBackPressed is
                // called directly before the renderer also receives the key-up.
                onBackPressed();
                final Cocos2dxRenderer render = getGLSurfaceView().getCocos2dxRenderer();
                getGLSurfaceView().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        render.handleKeyUp(keyCode);
                    }
                });
                return true;
            }
            default: {
                return super.onKeyUp(keyCode, event);
            }
        }
    }
}
