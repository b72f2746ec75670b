/*
 * Stand-in for the native game (libcocos2dcpp): it implements the native methods of
 * BaseCocos2dxActivity and JniInterface. Setters keep their values, scales are 1.0, the current
 * scene is the first scene index it was given, no scene asks for a banner, and the answers to the
 * engine are taken and dropped.
 */
#include <jni.h>

#define ACTIVITY(name) Java_jp_co_ixranix_aframework_activity_BaseCocos2dxActivity_##name
#define JNI(name) Java_jp_co_ixranix_aframework_activity_JniInterface_##name

static float adBannerHeight;
static jboolean enableGameCenter, installedFacebook, installedLine;
static int firstSceneIndex, framesPerSecond, osVersion;

JNIEXPORT void JNICALL ACTIVITY(setAdBannerHeight)(JNIEnv *env, jobject self, jfloat v) { adBannerHeight = v; }
JNIEXPORT void JNICALL ACTIVITY(setEnableGameCenter)(JNIEnv *env, jobject self, jboolean v) { enableGameCenter = v; }
JNIEXPORT void JNICALL ACTIVITY(setFirstSceneIndex)(JNIEnv *env, jobject self, jint v) { firstSceneIndex = v; }
JNIEXPORT void JNICALL ACTIVITY(setFramesPerSecond)(JNIEnv *env, jobject self, jint v) { framesPerSecond = v; }
JNIEXPORT void JNICALL ACTIVITY(setInstalledFacebook)(JNIEnv *env, jobject self, jboolean v) { installedFacebook = v; }
JNIEXPORT void JNICALL ACTIVITY(setInstalledLine)(JNIEnv *env, jobject self, jboolean v) { installedLine = v; }
JNIEXPORT void JNICALL ACTIVITY(setOsVersion)(JNIEnv *env, jobject self, jint v) { osVersion = v; }
JNIEXPORT jint JNICALL ACTIVITY(getCurrentSceneIndex)(JNIEnv *env, jobject self) { return firstSceneIndex; }
JNIEXPORT jfloat JNICALL ACTIVITY(getScaleOnGameLayerX)(JNIEnv *env, jobject self) { return 1.0f; }
JNIEXPORT jfloat JNICALL ACTIVITY(getScaleOnGameLayerY)(JNIEnv *env, jobject self) { return 1.0f; }
JNIEXPORT jboolean JNICALL ACTIVITY(useCurrentSceneAdBannerBottom)(JNIEnv *env, jobject self) { return JNI_FALSE; }
JNIEXPORT jboolean JNICALL ACTIVITY(useCurrentSceneAdBannerTop)(JNIEnv *env, jobject self) { return JNI_FALSE; }

JNIEXPORT void JNICALL JNI(exitProcessed)(JNIEnv *env, jclass cls, jboolean processed) {}
JNIEXPORT void JNICALL JNI(completeInitialize)(JNIEnv *env, jobject self) {}
JNIEXPORT void JNICALL JNI(response)(JNIEnv *env, jobject self, jint requesting, jint p1, jint p2, jint p3, jint result) {}
JNIEXPORT void JNICALL JNI(responseDialog)(JNIEnv *env, jobject self, jint requestId, jint dialogId, jint answer) {}
