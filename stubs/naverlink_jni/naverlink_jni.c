/*
 * Plain stand-in for the casting SDK's native library "naverlink_jni" (not served; renderer
 * devices are devices). It implements every native method the SDK's Java classes declare:
 * discovery finds no renderer (empty device lists, no connected device), control calls on a
 * renderer fail with -1, setup and logging calls succeed, URLs pass through unchanged.
 * Built by the Maven build with gcc into ${build.dir}/native/libnaverlink_jni.so.
 */
#include <jni.h>
#include <stddef.h>

static jobject new_array_list(JNIEnv *env)
{
    jclass list = (*env)->FindClass(env, "java/util/ArrayList");
    if (list == NULL) {
        return NULL;
    }
    jmethodID init = (*env)->GetMethodID(env, list, "<init>", "()V");
    return init == NULL ? NULL : (*env)->NewObject(env, list, init);
}

/* com.naver.mediacasting.sdk.config.MediaCastingUtil */

JNIEXPORT jstring JNICALL Java_com_naver_mediacasting_sdk_config_MediaCastingUtil_nativeModifyURLAdaptToRender(JNIEnv *env, jclass clazz, jstring a0, jstring a1)
{
    return a0;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_config_MediaCastingUtil_nativeForceStop(JNIEnv *env, jclass clazz)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_naver_mediacasting_sdk_config_MediaCastingUtil_nativeNaverLog(JNIEnv *env, jclass clazz, jint a0, jstring a1)
{
    (void) env;
}

JNIEXPORT void JNICALL Java_com_naver_mediacasting_sdk_config_MediaCastingUtil_nativeInitializeNaverLinkLogger(JNIEnv *env, jobject thiz, jstring a0, jint a1)
{
    (void) env;
}

JNIEXPORT void JNICALL Java_com_naver_mediacasting_sdk_config_MediaCastingUtil_nativeEnableLogger(JNIEnv *env, jclass clazz, jboolean a0)
{
    (void) env;
}

/* com.naver.mediacasting.sdk.config.NeloUtil */

JNIEXPORT jboolean JNICALL Java_com_naver_mediacasting_sdk_config_NeloUtil_nativeInitializeLogger(JNIEnv *env, jclass clazz, jstring a0, jstring a1, jstring a2, jstring a3, jint a4, jobject a5)
{
    return JNI_TRUE;
}

JNIEXPORT void JNICALL Java_com_naver_mediacasting_sdk_config_NeloUtil_nativeSetLoggerEnable(JNIEnv *env, jclass clazz, jboolean a0)
{
    (void) env;
}

JNIEXPORT void JNICALL Java_com_naver_mediacasting_sdk_config_NeloUtil_nativeSetSendLogFile(JNIEnv *env, jobject thiz, jboolean a0)
{
    (void) env;
}

JNIEXPORT void JNICALL Java_com_naver_mediacasting_sdk_config_NeloUtil_nativeSetLogLevel(JNIEnv *env, jclass clazz, jint a0)
{
    (void) env;
}

/* com.naver.mediacasting.sdk.http.MediaCastingHttp */

JNIEXPORT void JNICALL Java_com_naver_mediacasting_sdk_http_MediaCastingHttp_nativeReleaseServer(JNIEnv *env, jobject thiz)
{
    (void) env;
}

JNIEXPORT jstring JNICALL Java_com_naver_mediacasting_sdk_http_MediaCastingHttp_nativePublishFile(JNIEnv *env, jobject thiz, jstring a0, jstring a1)
{
    return (*env)->NewStringUTF(env, "");
}

/* com.naver.mediacasting.sdk.m3u8manager.MediaCastingM3U8Mgr */

JNIEXPORT void JNICALL Java_com_naver_mediacasting_sdk_m3u8manager_MediaCastingM3U8Mgr_nativeInit(JNIEnv *env, jobject thiz, jobject a0)
{
    (void) env;
}

JNIEXPORT void JNICALL Java_com_naver_mediacasting_sdk_m3u8manager_MediaCastingM3U8Mgr_nativeStartConvert(JNIEnv *env, jobject thiz, jobject a0, jstring a1)
{
    (void) env;
}

JNIEXPORT void JNICALL Java_com_naver_mediacasting_sdk_m3u8manager_MediaCastingM3U8Mgr_nativeCancelConvert(JNIEnv *env, jobject thiz)
{
    (void) env;
}

JNIEXPORT jboolean JNICALL Java_com_naver_mediacasting_sdk_m3u8manager_MediaCastingM3U8Mgr_nativeSetHLSProxyDefaultFormat(JNIEnv *env, jobject thiz, jstring a0, jint a1)
{
    return JNI_FALSE;
}

JNIEXPORT void JNICALL Java_com_naver_mediacasting_sdk_m3u8manager_MediaCastingM3U8Mgr_nativeSetHLSProxyCurrentFormat(JNIEnv *env, jobject thiz, jint a0)
{
    (void) env;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_m3u8manager_MediaCastingM3U8Mgr_nativeGetHLSProxyDefaultFormat(JNIEnv *env, jobject thiz, jstring a0)
{
    return 0;
}

JNIEXPORT void JNICALL Java_com_naver_mediacasting_sdk_m3u8manager_MediaCastingM3U8Mgr_nativeStartHttpProxy(JNIEnv *env, jobject thiz, jobject a0, jstring a1)
{
    (void) env;
}

JNIEXPORT jboolean JNICALL Java_com_naver_mediacasting_sdk_m3u8manager_MediaCastingM3U8Mgr_nativeSetCookie(JNIEnv *env, jobject thiz, jstring a0)
{
    return JNI_TRUE;
}

/* com.naver.mediacasting.sdk.receiver.MediaCastingReceiverAirplay */

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_receiver_MediaCastingReceiverAirplay_nativeInitialize(JNIEnv *env, jobject thiz, jobject a0, jstring a1)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_receiver_MediaCastingReceiverAirplay_nativeRelease(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_receiver_MediaCastingReceiverAirplay_nativeStateReport(JNIEnv *env, jobject thiz, jstring a0, jint a1, jstring a2)
{
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_naver_mediacasting_sdk_receiver_MediaCastingReceiverAirplay_nativeSetActionResult(JNIEnv *env, jobject thiz, jstring a0, jint a1, jint a2)
{
    return JNI_TRUE;
}

JNIEXPORT jbyteArray JNICALL Java_com_naver_mediacasting_sdk_receiver_MediaCastingReceiverAirplay_nativeGetRenderUuid(JNIEnv *env, jobject thiz)
{
    return (*env)->NewByteArray(env, 0);
}

/* com.naver.mediacasting.sdk.receiver.MediaCastingReceiverDLNA */

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_receiver_MediaCastingReceiverDLNA_nativeInitialize(JNIEnv *env, jobject thiz, jobject a0, jstring a1, jstring a2, jstring a3, jstring a4)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_receiver_MediaCastingReceiverDLNA_nativeRelease(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_receiver_MediaCastingReceiverDLNA_nativeStateReport(JNIEnv *env, jobject thiz, jstring a0, jint a1, jstring a2)
{
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_naver_mediacasting_sdk_receiver_MediaCastingReceiverDLNA_nativeSetActionResult(JNIEnv *env, jobject thiz, jstring a0, jint a1, jint a2)
{
    return JNI_TRUE;
}

JNIEXPORT jbyteArray JNICALL Java_com_naver_mediacasting_sdk_receiver_MediaCastingReceiverDLNA_nativeGetRenderUuid(JNIEnv *env, jobject thiz)
{
    return (*env)->NewByteArray(env, 0);
}

/* com.naver.mediacasting.sdk.sender.MediaCastingSenderAirplay */

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativeInitialize(JNIEnv *env, jobject thiz, jobject a0)
{
    return 0;
}

JNIEXPORT jobject JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativeEnumerateDevices(JNIEnv *env, jobject thiz)
{
    return new_array_list(env);
}

JNIEXPORT jboolean JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativeIsDeviceExist(JNIEnv *env, jobject thiz, jstring a0)
{
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativeConnectDevice(JNIEnv *env, jobject thiz, jstring a0)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativeDisconnectDevice(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativeGetCurrentConnectedDeviceUUID(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativePlay(JNIEnv *env, jobject thiz, jobject a0)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativePause(JNIEnv *env, jobject thiz)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativeStop(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativeRelease(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativeReset(JNIEnv *env, jobject thiz, jboolean a0)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativeSeek(JNIEnv *env, jobject thiz, jlong a0)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativeNext(JNIEnv *env, jobject thiz)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativePrevious(JNIEnv *env, jobject thiz)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativeSetMute(JNIEnv *env, jobject thiz, jboolean a0)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativeSetVolume(JNIEnv *env, jobject thiz, jint a0)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativeGetMute(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativeGetVolume(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativeSearchDevices(JNIEnv *env, jobject thiz)
{
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativeGetMediaTime(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativeSetAuthCode(JNIEnv *env, jobject thiz, jstring a0)
{
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativeForward(JNIEnv *env, jobject thiz)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativeReverse(JNIEnv *env, jobject thiz)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativeGetMediaTypeByUrl(JNIEnv *env, jobject thiz, jstring a0)
{
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderAirplay_nativeGetPlaybackState(JNIEnv *env, jobject thiz)
{
    return JNI_FALSE;
}

/* com.naver.mediacasting.sdk.sender.MediaCastingSenderDLNA */

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderDLNA_nativeInitialize(JNIEnv *env, jobject thiz, jobject a0, jstring a1, jstring a2, jstring a3)
{
    return 0;
}

JNIEXPORT jobject JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderDLNA_nativeEnumerateDevices(JNIEnv *env, jobject thiz)
{
    return new_array_list(env);
}

JNIEXPORT jboolean JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderDLNA_nativeIsDeviceExist(JNIEnv *env, jobject thiz, jstring a0)
{
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderDLNA_nativeConnectDevice(JNIEnv *env, jobject thiz, jstring a0)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderDLNA_nativeDisconnectDevice(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderDLNA_nativeGetCurrentConnectedDeviceUUID(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderDLNA_nativePlay(JNIEnv *env, jobject thiz, jobject a0)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderDLNA_nativePause(JNIEnv *env, jobject thiz)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderDLNA_nativeStop(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderDLNA_nativeRelease(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderDLNA_nativeReset(JNIEnv *env, jobject thiz, jboolean a0)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderDLNA_nativeSeek(JNIEnv *env, jobject thiz, jlong a0)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderDLNA_nativeNext(JNIEnv *env, jobject thiz)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderDLNA_nativePrevious(JNIEnv *env, jobject thiz)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderDLNA_nativeSetMute(JNIEnv *env, jobject thiz, jboolean a0)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderDLNA_nativeSetVolume(JNIEnv *env, jobject thiz, jint a0)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderDLNA_nativeGetMute(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderDLNA_nativeGetVolume(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jboolean JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderDLNA_nativeSearchDevices(JNIEnv *env, jobject thiz)
{
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderDLNA_nativeGetMediaTypeByUrl(JNIEnv *env, jobject thiz, jstring a0)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderDLNA_nativeRequestMediaTime(JNIEnv *env, jobject thiz)
{
    return -1;
}

JNIEXPORT jboolean JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderDLNA_nativeGetPlaybackState(JNIEnv *env, jobject thiz)
{
    return JNI_FALSE;
}

/* com.naver.mediacasting.sdk.sender.MediaCastingSenderRoku */

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderRoku_nativeInitialize(JNIEnv *env, jobject thiz, jobject a0)
{
    return 0;
}

JNIEXPORT jobject JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderRoku_nativeEnumerateDevices(JNIEnv *env, jobject thiz)
{
    return new_array_list(env);
}

JNIEXPORT jboolean JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderRoku_nativeIsDeviceExist(JNIEnv *env, jobject thiz, jstring a0)
{
    return JNI_FALSE;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderRoku_nativeConnectDevice(JNIEnv *env, jobject thiz, jstring a0)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderRoku_nativeDisconnectDevice(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jstring JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderRoku_nativeGetCurrentConnectedDeviceUUID(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderRoku_nativePlay(JNIEnv *env, jobject thiz, jobject a0)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderRoku_nativePause(JNIEnv *env, jobject thiz)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderRoku_nativeStop(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderRoku_nativeRelease(JNIEnv *env, jobject thiz)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderRoku_nativeReset(JNIEnv *env, jobject thiz, jboolean a0)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderRoku_nativeNext(JNIEnv *env, jobject thiz)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderRoku_nativePrevious(JNIEnv *env, jobject thiz)
{
    return -1;
}

JNIEXPORT jboolean JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderRoku_nativeSearchDevices(JNIEnv *env, jobject thiz)
{
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderRoku_nativeGetMediaTypeByUrl(JNIEnv *env, jobject thiz, jstring a0)
{
    return 0;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderRoku_nativeForward(JNIEnv *env, jobject thiz)
{
    return -1;
}

JNIEXPORT jint JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderRoku_nativeReverse(JNIEnv *env, jobject thiz)
{
    return -1;
}

JNIEXPORT jboolean JNICALL Java_com_naver_mediacasting_sdk_sender_MediaCastingSenderRoku_nativeGetPlaybackState(JNIEnv *env, jobject thiz)
{
    return JNI_FALSE;
}
