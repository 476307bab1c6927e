/*
 * Stand-in for the game's native library libbubbleIncredible.so (the C++ game is not part of
 * this project). It implements the natives that the Java side calls and logs each call, with its
 * arguments, through android.util.Log under the tag "bubbleIncredible".
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <string.h>

typedef struct { char text[4096]; size_t len; } Line;

static void add(Line *line, const char *format, ...)
{
    va_list args;
    va_start(args, format);
    if (line->len < sizeof line->text)
        line->len += vsnprintf(line->text + line->len, sizeof line->text - line->len, format, args);
    va_end(args);
}

static void add_string(JNIEnv *env, Line *line, jstring s)
{
    if (s == NULL) {
        add(line, "null");
        return;
    }
    const char *chars = (*env)->GetStringUTFChars(env, s, NULL);
    add(line, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, s, chars);
}

/* Adds what each named getter of obj returns, "|" between them; a name starting with '#' is an int getter. */
static void add_fields(JNIEnv *env, Line *line, jobject obj, const char **getters)
{
    jclass cls = (*env)->GetObjectClass(env, obj);
    for (int i = 0; getters[i] != NULL; i++) {
        if (i > 0)
            add(line, "|");
        if (getters[i][0] == '#') {
            jmethodID m = (*env)->GetMethodID(env, cls, getters[i] + 1, "()I");
            add(line, "%d", (*env)->CallIntMethod(env, obj, m));
        } else {
            jmethodID m = (*env)->GetMethodID(env, cls, getters[i], "()Ljava/lang/String;");
            add_string(env, line, (jstring)(*env)->CallObjectMethod(env, obj, m));
        }
    }
}

static void add_array(JNIEnv *env, Line *line, jobjectArray items, const char **getters)
{
    add(line, "[");
    jsize n = items == NULL ? 0 : (*env)->GetArrayLength(env, items);
    for (jsize i = 0; i < n; i++) {
        if (i > 0)
            add(line, ", ");
        add_fields(env, line, (*env)->GetObjectArrayElement(env, items, i), getters);
    }
    add(line, "]");
}

static void say(JNIEnv *env, Line *line)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "bubbleIncredible"),
                                (*env)->NewStringUTF(env, line->text));
}

JNIEXPORT void JNICALL Java_com_zalbetra_googleplay_GameCenterInvoker_OnRespondedGameCenterError(
    JNIEnv *env, jclass cls, jint error_code, jstring msg)
{
    Line line = {"", 0};
    add(&line, "OnRespondedGameCenterError(%d, ", error_code);
    add_string(env, &line, msg);
    add(&line, ")");
    say(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalbetra_googleplay_GameCenterInvoker_OnRespondedGameCenterInit(
    JNIEnv *env, jclass cls, jint error_code, jstring msg, jstring player_id, jstring username, jstring photo_url)
{
    Line line = {"", 0};
    add(&line, "OnRespondedGameCenterInit(%d, ", error_code);
    add_string(env, &line, msg);
    add(&line, ", ");
    add_string(env, &line, player_id);
    add(&line, ", ");
    add_string(env, &line, username);
    add(&line, ", ");
    add_string(env, &line, photo_url);
    add(&line, ")");
    say(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalbetra_android_fb_FBNativeInvoker_OnRespondedLogin(
    JNIEnv *env, jclass cls, jint error_code, jstring msg, jstring userid, jstring token)
{
    Line line = {"", 0};
    add(&line, "OnRespondedLogin(%d, ", error_code);
    add_string(env, &line, msg);
    add(&line, ", ");
    add_string(env, &line, userid);
    add(&line, ", ");
    add_string(env, &line, token);
    add(&line, ")");
    say(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalbetra_android_fb_FBNativeInvoker_OnRespondedLogout(JNIEnv *env, jclass cls)
{
    Line line = {"OnRespondedLogout()", 19};
    say(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalbetra_android_fb_FBNativeInvoker_OnRespondedSendRequest(
    JNIEnv *env, jclass cls, jbyte result, jstring requestid, jstring data, jint userdata)
{
    Line line = {"", 0};
    add(&line, "OnRespondedSendRequest(%d, ", result);
    add_string(env, &line, requestid);
    add(&line, ", ");
    add_string(env, &line, data);
    add(&line, ", %d)", userdata);
    say(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalbetra_android_fb_FBNativeInvoker_OnRespondedClosedDialog(JNIEnv *env, jclass cls)
{
    Line line = {"OnRespondedClosedDialog()", 25};
    say(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalbetra_android_fb_FBNativeInvoker_OnRespondedGetInvitableList(
    JNIEnv *env, jclass cls, jbyte result, jobjectArray friends)
{
    static const char *getters[] = {"getToken", "getName", "getPicture", NULL};
    Line line = {"", 0};
    add(&line, "OnRespondedGetInvitableList(%d, ", result);
    add_array(env, &line, friends, getters);
    add(&line, ")");
    say(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalbetra_android_fb_FBNativeInvoker_OnRespondedGetAppRequest(
    JNIEnv *env, jclass cls, jbyte result, jobjectArray requests)
{
    static const char *getters[] = {"getRequestid", "#getCreated_time", "getFrom_id", "getFrom_name",
                                    "getTo_id", "getTo_name", "getMessage", "getData", NULL};
    Line line = {"", 0};
    add(&line, "OnRespondedGetAppRequest(%d, ", result);
    add_array(env, &line, requests, getters);
    add(&line, ")");
    say(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalbetra_adcolony_AdColonyHelper_onAdColonyHided(JNIEnv *env, jclass cls)
{
    Line line = {"onAdColonyHided()", 17};
    say(env, &line);
}

JNIEXPORT void JNICALL Java_com_zalbetra_adcolony_AdColonyHelper_onAdColonyRewarded(
    JNIEnv *env, jclass cls, jstring id, jint amount)
{
    Line line = {"", 0};
    add(&line, "onAdColonyRewarded(");
    add_string(env, &line, id);
    add(&line, ", %d)", amount);
    say(env, &line);
}
