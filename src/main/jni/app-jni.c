/* The game: keeps the lang text, plays the touches and draws with OpenGL ES 1. */
#include <jni.h>
#include <GLES/gl.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

static char *text;
static int length, w, h, d, money, dialog, pressed = -1;
static GLuint tex[30];

/* Draws texture t over (x, y, qw, qh), taking its square part at (u, v) of side s. */
static void quad(int t, float x, float y, float qw, float qh, float u, float v, float s) {
    GLfloat p[] = { x, y, x + qw, y, x, y + qh, x + qw, y + qh };
    GLfloat c[] = { u, v, u + s, v, u, v + s, u + s, v + s };
    glBindTexture(GL_TEXTURE_2D, tex[t]);
    glVertexPointer(2, GL_FLOAT, 0, p);
    glTexCoordPointer(2, GL_FLOAT, 0, c);
    glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
}

static void cell(int t, float x, float y) {
    quad(t, x, y, d, d, 0, 0, 1);
}

/* font.png holds the glyph of byte b at column b % 16, row b / 16. */
static void print(const char *s, int n, float x, float y, float size) {
    for (int i = 0; i < n; i++) {
        int b = s[i] & 255;
        quad(21, x + i * size, y, size, size, b % 16 / 16.f, b / 16 / 16.f, 1 / 16.f);
    }
}

/* The control under (x, y): 0-14 a coin, 15 the coffee, 16 the menu, -1 none. */
static int control(int x, int y) {
    if (x < 0 || y < 0 || x >= 5 * d)
        return -1;
    if (y >= 2 * d && y < 5 * d)
        return (y / d - 2) * 5 + x / d;
    if (y >= h - d && y < h)
        return x / d == 2 ? 15 : x / d == 4 ? 16 : -1;
    return -1;
}

JNIEXPORT void JNICALL Java_ru_valtalix_monets_Main_nativeSetResource(JNIEnv *env, jclass c, jbyteArray data) {
    int n = (*env)->GetArrayLength(env, data);
    text = realloc(text, n + 1);
    (*env)->GetByteArrayRegion(env, data, 0, n, (jbyte *) text);
    text[n] = 0;
    length = strcspn(text, "\r\n");
}

JNIEXPORT void JNICALL Java_ru_valtalix_monets_Main_nativeOnTouch(JNIEnv *env, jclass c, jint x, jint y, jint action) {
    if (action == 1 || action == 3)
        pressed = -1;
    if (action != 0)
        return;
    if (dialog) {
        dialog = 0;
        return;
    }
    pressed = control(x, y);
    if (pressed >= 0 && pressed < 15)
        money += pressed + 1;
    else if (pressed == 15 && money >= 50) {
        money -= 50;
        dialog = 1;
    } else if (pressed == 16)
        money = 0;
}

JNIEXPORT void JNICALL Java_ru_valtalix_monets_GLRenderer_nativeInit(JNIEnv *env, jclass c, jint width, jint height, jintArray textures) {
    w = width;
    h = height;
    d = w / 5;
    (*env)->GetIntArrayRegion(env, textures, 0, 30, (jint *) tex);
    glViewport(0, 0, w, h);
    glMatrixMode(GL_PROJECTION);
    glLoadIdentity();
    glOrthof(0, w, h, 0, -1, 1);
    glEnable(GL_TEXTURE_2D);
    glEnable(GL_BLEND);
    /* Android uploads bitmaps with premultiplied alpha. */
    glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
    glEnableClientState(GL_VERTEX_ARRAY);
    glEnableClientState(GL_TEXTURE_COORD_ARRAY);
}

JNIEXPORT void JNICALL Java_ru_valtalix_monets_GLRenderer_nativeRender(JNIEnv *env, jclass c) {
    char digits[12];
    int k, size = length && w / length < d / 2 ? w / length : d / 2;
    glClear(GL_COLOR_BUFFER_BIT);
    quad(15, 0, 0, w, h, 0, 0, 1);
    quad(17, 0, 0, w, 2 * d, 0, 0, 1);
    quad(23, 0, 2 * d, w, 3 * d, 0, 0, 1);
    for (k = 0; k < 15; k++) {
        cell(k, k % 5 * d, (2 + k / 5) * d);
        if (k == pressed)
            cell(18, k % 5 * d, (2 + k / 5) * d);
    }
    quad(27, 0, h - d, w, d, 0, 0, 1);
    cell(26, 0, h - d);
    print(digits, sprintf(digits, "%d", money), d, h - d + d / 3, d / 3);
    cell(money < 50 ? 16 : 25, 2 * d, h - d);
    cell(24, 4 * d, h - d);
    /* sel2 on the coffee in column 2, sel3 on the menu in column 4 */
    if (pressed > 14)
        cell(pressed + 4, (pressed - 14) * 2 * d, h - d);
    if (dialog) {
        quad(22, 0, 2 * d, w, 3 * d, 0, 0, 1);
        print(text, length, (w - length * size) / 2, 3.5f * d - size / 2, size);
    }
}
