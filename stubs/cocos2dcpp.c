/* Stand-in for the game's native library libcocos2dcpp (engine and game, not rebuilt): the two
 * native methods of org.bralazo.com.Happy. */
#include <jni.h>
#include <stdio.h>

/* Logs what reached the game through android.util.Log. */
JNIEXPORT void JNICALL Java_org_bralazo_com_Happy_buyEnd(JNIEnv *env, jobject happy, jint type, jint result)
{
	char text[40];
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
	snprintf(text, sizeof text, "buyEnd %d %d", (int) type, (int) result);
	(*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "cocos2dcpp"), (*env)->NewStringUTF(env, text));
}

/* Ends the game by finishing the activity. */
JNIEXPORT void JNICALL Java_org_bralazo_com_Happy_JniExitGame(JNIEnv *env, jobject happy)
{
	jmethodID finish = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, happy), "finish", "()V");
	(*env)->CallVoidMethod(env, happy, finish);
}
