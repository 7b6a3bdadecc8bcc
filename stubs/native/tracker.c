/* Stand-in for the native tracker plug-in (the real one is not to be had here): it keeps what
 * setParameters sends, takes frames and answers the kept width. No tracking, no licence logic. Each call
 * prints one line to the JVM's System.err, so that a run can be read. */
#include <jni.h>
#include <stdio.h>

static int orientation = -1, width = -1, height = -1, flip = -1;

static void say(JNIEnv *env, const char *line)
{
	jclass sys = (*env)->FindClass(env, "java/lang/System");
	jobject err = (*env)->GetStaticObjectField(env, sys,
		(*env)->GetStaticFieldID(env, sys, "err", "Ljava/io/PrintStream;"));
	jmethodID println = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, err),
		"println", "(Ljava/lang/String;)V");
	(*env)->CallVoidMethod(env, err, println, (*env)->NewStringUTF(env, line));
}

JNIEXPORT void JNICALL Java_com_dordalio_visagetrackerunitydemo_CameraActivity_setParameters(
	JNIEnv *env, jclass cls, jint o, jint w, jint h, jint f)
{
	char line[80];
	orientation = o;
	if (w != -1) width = w;
	if (h != -1) height = h;
	if (f != -1) flip = f;
	snprintf(line, sizeof line, "tracker: setParameters %d %d %d %d", o, w, h, f);
	say(env, line);
}

JNIEXPORT void JNICALL Java_com_dordalio_visagetrackerunitydemo_CameraActivity_WriteFrame(
	JNIEnv *env, jclass cls, jbyteArray data)
{
	char line[96];
	snprintf(line, sizeof line, "tracker: WriteFrame %d bytes, %dx%d, orientation %d, flip %d",
		(int) (*env)->GetArrayLength(env, data), width, height, orientation, flip);
	say(env, line);
}

JNIEXPORT jint JNICALL Java_com_dordalio_visagetrackerunitydemo_CameraActivity_getImageWidth(JNIEnv *env, jclass cls)
{
	char line[48];
	snprintf(line, sizeof line, "tracker: getImageWidth %d", width);
	say(env, line);
	return width;
}
