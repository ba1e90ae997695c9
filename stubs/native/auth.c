/*
 * Stand-in for the native library "auth" behind JNI.getAuthKey. The real library holds the app's
 * API key; this one knows no key and answers an empty string.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_talvarel_chaozhoudialectdictionary_JNI_getAuthKey(JNIEnv *env, jobject self, jobject context)
{
    return (*env)->NewStringUTF(env, "");
}
