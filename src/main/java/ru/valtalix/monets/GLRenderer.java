/*
 * Loads 28 PNG images from the classpath assets folder into OpenGL textures whenever the surface
 * size changes, then hands their names and the new size to native code. Each frame is drawn
 * entirely by the native renderer.
 */
package ru.valtalix.monets;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLRenderer implements GLSurfaceView.Renderer {
    private static native void nativeInit(int width, int height, int[] textures);
    private static native void nativeRender();
    /**
     * Slots 0–14 hold m1 to m15 and slots 15–27 the named images; native code receives the array
     * in this order.
     */
    private final int textures[] = new int[30];
    
    private int loadTexture(final GL10 gl, final String res) {
        final InputStream stream = getClass().getResourceAsStream("/assets/" + res);
        final Bitmap bitmap = BitmapFactory.decodeStream(stream);
        try {
            stream.close();
        } catch (IOException e) {
            // The bitmap is already decoded.
        }
        // glGenTextures writes into an array, so a one-element array carries the new name back.
        final int[] id = new int[1];
        gl.glGenTextures(1, id, 0);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, id[0]);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
        gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
        GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
        // The pixels now live in the GL texture, so the bitmap can be released.
        bitmap.recycle();
        return id[0];
    }
    
    @Override
    public void onDrawFrame(final GL10 gl) {
        nativeRender();
    }

    @Override
    public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
        // Frees the 28 names from the previous call; on the first call they are all 0, which GL
        // ignores.
        gl.glDeleteTextures(28, textures, 0);
        // For example, i=0 loads m1.png into slot 0 and i=14 loads m15.png into slot 14.
        for (int i = 0; i < 15; i++)
            textures[i] = loadTexture(gl, "m" + (i + 1) + ".png");
        textures[15] = loadTexture(gl, "bg.png");
        textures[16] = loadTexture(gl, "coffee.png");
        textures[17] = loadTexture(gl, "title.png");
        textures[18] = loadTexture(gl, "sel1.png");
        textures[19] = loadTexture(gl, "sel2.png");
        textures[20] = loadTexture(gl, "sel3.png");
        textures[21] = loadTexture(gl, "font.png");
        textures[22] = loadTexture(gl, "dialog.png");
        textures[23] = loadTexture(gl, "bord.png");
        textures[24] = loadTexture(gl, "menu.png");
        textures[25] = loadTexture(gl, "coffee2.png");
        textures[26] = loadTexture(gl, "money.png");
        textures[27] = loadTexture(gl, "bottom.png");
        nativeInit(width, height, textures);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {}

}
