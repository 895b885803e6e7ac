/*
 * Stand-in for the game's native library (the cocos2d-x game itself is not rebuilt here).
 * It implements the native methods the Java side declares and reports each call through
 * android.util.Log under the tag "game", so a run shows what reached the game.
 */
#include <jni.h>
#include <stdio.h>

static int s_renderCalls = 0;

static void logInfo(JNIEnv *env, const char *msg)
{
	jclass logClass = (*env)->FindClass(env, "android/util/Log");
	if (logClass == NULL) {
		(*env)->ExceptionClear(env);
		return;
	}
	jmethodID info = (*env)->GetStaticMethodID(env, logClass, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "game");
	jstring text = (*env)->NewStringUTF(env, msg);
	(*env)->CallStaticIntMethod(env, logClass, info, tag, text);
	(*env)->DeleteLocalRef(env, text);
	(*env)->DeleteLocalRef(env, tag);
	(*env)->DeleteLocalRef(env, logClass);
}

static void logPair(JNIEnv *env, const char *name, jstring a, jstring b)
{
	const char *ca = (*env)->GetStringUTFChars(env, a, NULL);
	const char *cb = (*env)->GetStringUTFChars(env, b, NULL);
	char msg[512];
	snprintf(msg, sizeof(msg), "%s(%s, %s)", name, ca, cb);
	(*env)->ReleaseStringUTFChars(env, a, ca);
	(*env)->ReleaseStringUTFChars(env, b, cb);
	logInfo(env, msg);
}

/* The render type cycles through 1, 2 and 3, the types the render loop hands to ReqRender. */
JNIEXPORT jint JNICALL Java_org_cocos2dx_phonegame_PhoneGameActivity_CallGetRenderType(JNIEnv *env, jobject self)
{
	int type = s_renderCalls++ % 3 + 1;
	char msg[64];
	snprintf(msg, sizeof(msg), "CallGetRenderType() = %d", type);
	logInfo(env, msg);
	return type;
}

JNIEXPORT void JNICALL Java_org_cocos2dx_phonegame_PhoneGameActivity_CallRegSuc(JNIEnv *env, jobject self, jstring account, jstring password)
{
	logPair(env, "CallRegSuc", account, password);
}

JNIEXPORT void JNICALL Java_cynovex_awww_cchess_AppActivity_J2C_1CallShareSuc(JNIEnv *env, jclass cls, jstring a, jstring b)
{
	logPair(env, "J2C_CallShareSuc", a, b);
}
