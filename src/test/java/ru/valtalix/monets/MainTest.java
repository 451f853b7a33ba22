/*
 * Robolectric tests that create and set up the Main activity, then check its window settings,
 * drive its GL renderer with a fake GL, feed it touches and press back. The renderer is reached by
 * reflection, so the tests depend on the view layout rather than on any public accessor.
 */
package ru.valtalix.monets;

import static org.junit.Assert.*;

import android.content.pm.ActivityInfo;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private final Main main = Robolectric.buildActivity(Main.class).setup().get();
    private int textures;

    /**
     * Reads the field named mRenderer from the first child of the content frame, so it relies on
     * that view being first.
     */
    private GLRenderer renderer() {
        return ReflectionHelpers.getField(((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0), "mRenderer");
    }

    @Test
    public void start() {
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        assertNotEquals(0, main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue(main.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertNotNull(renderer());
    }

    @Test
    public void surfaceAndFrame() {
        // The host's GL: texture names 1, 2, 3...
        GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
                (proxy, method, args) -> {
                    // Every GL call returns null; only glGenTextures writes a name, at index 0 of
                    // its array, counting up in textures.
                    if (method.getName().equals("glGenTextures"))
                        ((int[]) args[1])[0] = ++textures;
                    return null;
                });
        renderer().onSurfaceChanged(gl, 480, 800);
        // A 480x800 surface must trigger exactly 28 glGenTextures calls.
        assertEquals(28, textures);
        renderer().onDrawFrame(gl);
    }

    @Test
    public void touch() {
        // At x 10, y 300 then 100 each get a down and an up, and every event must be consumed.
        for (int y : new int[] { 300, 100 })
            for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
                assertTrue(main.onTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0)));
    }

    @Test
    public void back() {
        // Back must not finish the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
    }
}
