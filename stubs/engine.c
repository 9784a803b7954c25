/* Stand-in for the game's native engine, which can't be had here. Each native method of
 * OpenGLRenderer and Pearls2Activity prints its call and arguments; nativeRender returns true. */
#include <jni.h>
#include <stdarg.h>
#include <stdio.h>

static void say(JNIEnv *env, const char *format, ...)
{
	char line[1024];
	va_list args;
	va_start(args, format);
	vsnprintf(line, sizeof line, format, args);
	va_end(args);
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jobject out = (*env)->GetStaticObjectField(env, system, (*env)->GetStaticFieldID(env, system, "out", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, out), "println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, out, println, (*env)->NewStringUTF(env, line));
}

#define RENDERER(name) JNIEXPORT void JNICALL Java_com_evletor_pearls2_OpenGLRenderer_##name
#define ACTIVITY(name) JNIEXPORT void JNICALL Java_com_evletor_pearls2_Pearls2Activity_##name

RENDERER(nativeTouchDown)(JNIEnv *env, jclass c, jfloat x, jfloat y) { say(env, "nativeTouchDown %g %g", x, y); }
RENDERER(nativeTouchMove)(JNIEnv *env, jclass c, jfloat x, jfloat y) { say(env, "nativeTouchMove %g %g", x, y); }
RENDERER(nativeTouchUp)(JNIEnv *env, jclass c) { say(env, "nativeTouchUp"); }
RENDERER(nativeBackPressed)(JNIEnv *env, jobject o) { say(env, "nativeBackPressed"); }
RENDERER(nativeResize)(JNIEnv *env, jobject o, jint w, jint h) { say(env, "nativeResize %d %d", w, h); }
RENDERER(nativeResume)(JNIEnv *env, jobject o) { say(env, "nativeResume"); }
RENDERER(nativeDone)(JNIEnv *env, jobject o) { say(env, "nativeDone"); }

JNIEXPORT jboolean JNICALL Java_com_evletor_pearls2_OpenGLRenderer_nativeRender(JNIEnv *env, jobject o)
{
	say(env, "nativeRender");
	return JNI_TRUE;
}

ACTIVITY(nativeRedeemBalance)(JNIEnv *env, jobject o, jint points) { say(env, "nativeRedeemBalance %d", points); }

ACTIVITY(nativeItemPurchased)(JNIEnv *env, jobject o, jstring item_id)
{
	const char *item = (*env)->GetStringUTFChars(env, item_id, NULL);
	say(env, "nativeItemPurchased %s", item);
	(*env)->ReleaseStringUTFChars(env, item_id, item);
}

ACTIVITY(nativeCloudLoaded)(JNIEnv *env, jobject o, jbyteArray data)
{
	jsize length = (*env)->GetArrayLength(env, data);
	jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
	say(env, "nativeCloudLoaded %d %.*s", length, length, (const char *) bytes);
	(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
}
