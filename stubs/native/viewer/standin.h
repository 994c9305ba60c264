/*
 * Stand-in for the Windows automation libraries AcrobatAccess and WordAccess,
 * which drove Acrobat and Word for com.alnora.textcore.viewer.NativeAccess.
 * Neither program exists here: the stand-in is always "active" and reports on
 * standard output the file, and the page, that the viewer asked it to show.
 * Each library source includes this file with its JNI name prefix.
 */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *lib, jstring name, int page)
{
    const char *file = (*env)->GetStringUTFChars(env, name, NULL);
    if (file == NULL)
        return;
    if (page < 0)
        printf("%s stand-in: showing %s\n", lib, file);
    else
        printf("%s stand-in: showing %s at page %d\n", lib, file, page);
    fflush(stdout);
    (*env)->ReleaseStringUTFChars(env, name, file);
}

#define STANDIN(PREFIX, LIB) \
JNIEXPORT jboolean JNICALL PREFIX##isActive(JNIEnv *env, jobject self) \
{ \
    return JNI_TRUE; \
} \
JNIEXPORT void JNICALL PREFIX##openDoc(JNIEnv *env, jobject self, jstring name) \
{ \
    report(env, LIB, name, -1); \
} \
JNIEXPORT void JNICALL PREFIX##goTo(JNIEnv *env, jobject self, jstring name, jint page) \
{ \
    report(env, LIB, name, page); \
}
