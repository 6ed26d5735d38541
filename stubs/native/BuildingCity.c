/*
 * Stand-in for the game's native library libBuildingCity (the Cocos2d-x game itself), which is
 * not available here. Each native method the Java side declares prints one line naming the call,
 * its arguments and the Java thread it ran on, and does nothing else; isAppOnForeground answers
 * true. When the environment variable BUILDINGCITY_NATIVE_LOG names a file, each line is also
 * appended there, so tests can read what the game was told.
 */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>
#include <stdlib.h>

static void thread_name(JNIEnv *env, char *buf, size_t size)
{
    jclass cls = (*env)->FindClass(env, "java/lang/Thread");
    jmethodID current = (*env)->GetStaticMethodID(env, cls, "currentThread", "()Ljava/lang/Thread;");
    jmethodID get_name = (*env)->GetMethodID(env, cls, "getName", "()Ljava/lang/String;");
    jobject thread = (*env)->CallStaticObjectMethod(env, cls, current);
    jstring name = (jstring) (*env)->CallObjectMethod(env, thread, get_name);
    const char *chars = (*env)->GetStringUTFChars(env, name, NULL);
    snprintf(buf, size, "%s", chars);
    (*env)->ReleaseStringUTFChars(env, name, chars);
}

static void print_call(JNIEnv *env, const char *fmt, ...)
{
    char call[1024], name[128], line[1280];
    va_list args;
    va_start(args, fmt);
    vsnprintf(call, sizeof call, fmt, args);
    va_end(args);
    thread_name(env, name, sizeof name);
    snprintf(line, sizeof line, "libBuildingCity: %s [thread %s]\n", call, name);
    fputs(line, stdout);
    fflush(stdout);
    const char *path = getenv("BUILDINGCITY_NATIVE_LOG");
    if (path != NULL && *path != '\0') {
        FILE *log = fopen(path, "a");
        if (log != NULL) {
            fputs(line, log);
            fclose(log);
        }
    }
}

/* Prints the call with up to three string arguments (NULL shown as null). */
static void print_strings(JNIEnv *env, const char *method, jstring a, jstring b, jstring c)
{
    jstring strs[3] = { a, b, c };
    const char *chars[3] = { "null", "null", "null" };
    for (int i = 0; i < 3; i++)
        if (strs[i] != NULL)
            chars[i] = (*env)->GetStringUTFChars(env, strs[i], NULL);
    print_call(env, "%s(%s, %s, %s)", method, chars[0], chars[1], chars[2]);
    for (int i = 0; i < 3; i++)
        if (strs[i] != NULL)
            (*env)->ReleaseStringUTFChars(env, strs[i], chars[i]);
}

/* cn.com.zenbelor.BuildingCity.FangkeDownJoy.BuildingCityActivity */
JNIEXPORT void JNICALL Java_cn_com_zenbelor_BuildingCity_FangkeDownJoy_BuildingCityActivity_pauseBackgroundVoice(JNIEnv *env, jclass cls)
{
    print_call(env, "BuildingCityActivity.pauseBackgroundVoice()");
}

JNIEXPORT void JNICALL Java_cn_com_zenbelor_BuildingCity_FangkeDownJoy_BuildingCityActivity_resumeBackgroundVoice(JNIEnv *env, jclass cls)
{
    print_call(env, "BuildingCityActivity.resumeBackgroundVoice()");
}

/* cn.com.zenbelor.ChineseCompany.JniBridge */
JNIEXPORT void JNICALL Java_cn_com_zenbelor_ChineseCompany_JniBridge_pauseBackgroundVoice(JNIEnv *env, jclass cls)
{
    print_call(env, "JniBridge.pauseBackgroundVoice()");
}

JNIEXPORT void JNICALL Java_cn_com_zenbelor_ChineseCompany_JniBridge_resumeBackgroundVoice(JNIEnv *env, jclass cls)
{
    print_call(env, "JniBridge.resumeBackgroundVoice()");
}

/* cn.com.zenbelor.common.markets.MarketMgrJniBridge */
JNIEXPORT void JNICALL Java_cn_com_zenbelor_common_markets_MarketMgrJniBridge_createWaitingLayer(JNIEnv *env, jclass cls)
{
    print_call(env, "MarketMgrJniBridge.createWaitingLayer()");
}

JNIEXPORT void JNICALL Java_cn_com_zenbelor_common_markets_MarketMgrJniBridge_destroyWaitingLayer(JNIEnv *env, jclass cls)
{
    print_call(env, "MarketMgrJniBridge.destroyWaitingLayer()");
}

JNIEXPORT jboolean JNICALL Java_cn_com_zenbelor_common_markets_MarketMgrJniBridge_isAppOnForeground(JNIEnv *env, jclass cls)
{
    print_call(env, "MarketMgrJniBridge.isAppOnForeground() = true");
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_cn_com_zenbelor_common_markets_MarketMgrJniBridge_onInitFinished(JNIEnv *env, jclass cls)
{
    print_call(env, "MarketMgrJniBridge.onInitFinished()");
}

JNIEXPORT void JNICALL Java_cn_com_zenbelor_common_markets_MarketMgrJniBridge_onLoggedIn(JNIEnv *env, jclass cls, jstring memberId, jstring userName, jstring token)
{
    print_strings(env, "MarketMgrJniBridge.onLoggedIn", memberId, userName, token);
}

JNIEXPORT void JNICALL Java_cn_com_zenbelor_common_markets_MarketMgrJniBridge_onLoggedOut(JNIEnv *env, jclass cls)
{
    print_call(env, "MarketMgrJniBridge.onLoggedOut()");
}

JNIEXPORT void JNICALL Java_cn_com_zenbelor_common_markets_MarketMgrJniBridge_onPaid(JNIEnv *env, jclass cls)
{
    print_call(env, "MarketMgrJniBridge.onPaid()");
}

JNIEXPORT void JNICALL Java_cn_com_zenbelor_common_markets_MarketMgrJniBridge_onExitGame(JNIEnv *env, jclass cls)
{
    print_call(env, "MarketMgrJniBridge.onExitGame()");
}
