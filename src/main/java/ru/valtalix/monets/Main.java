package ru.valtalix.monets;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Main extends Activity {
    static {
        // Loaded in a static block so the native methods of this class and of GLRenderer are bound
        // before first use.
        System.loadLibrary("app-jni");
    }
    private static native void nativeOnTouch(int x, int y, int action);
    private static native void nativeSetResource(final byte[] data);
    
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Устанавливаем переданный ресурс.
        try (final InputStream inputStream = getResources().openRawResource(R.raw.lang)) {
            // The buffer size comes from available(), and readFully fills it.
            byte[] data = new byte[inputStream.available()];
            new DataInputStream(inputStream).readFully(data);
            nativeSetResource(data);
        } catch (IOException e) {
            // Ошибка чтения игнорируется, ресурс не передаётся.
        }
        // чтобы не разворачивалось
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // полноэкранный режим
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // и убираем title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The window flags and the no-title feature are set before setContentView, which is the
        // order Android needs.
        GLSurfaceView mGLView = new GLSurfaceView(this);
        mGLView.setRenderer(new GLRenderer());
        setContentView(mGLView);
    }
    
    @Override
    public boolean onTouchEvent(final MotionEvent e) {
        // Coordinates are cut to whole pixels; the raw action value goes through unchanged.
        nativeOnTouch((int) e.getX(), (int) e.getY(), e.getAction());
        // Returning true marks every touch as handled.
        return true;
    }
    
    @Override
    public void onBackPressed() {
        // кнопка «назад» игнорируется
    }
}
