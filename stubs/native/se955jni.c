/*
 * Stand-in for the vendor's SE955 library libse955jni (not to be had). Its tty calls open the
 * path that the setting se955.tty (a system property) names, raw and non-blocking; its pin calls
 * keep the levels of the GPIO node /dev/SE955_MISC in the GPIO stand-in com.cydaza.misc.MiscDevice,
 * and module power is pin 1 (BP_POWER_EN).
 */
#include <jni.h>
#include <fcntl.h>
#include <termios.h>
#include <unistd.h>
#include <errno.h>

#define MISC_PATH "/dev/SE955_MISC"

static void set_level(JNIEnv *env, int pin, int level) {
	jclass misc = (*env)->FindClass(env, "com/cydaza/misc/MiscDevice");
	jmethodID set = (*env)->GetStaticMethodID(env, misc, "setLevel", "(Ljava/lang/String;II)V");
	(*env)->CallStaticVoidMethod(env, misc, set, (*env)->NewStringUTF(env, MISC_PATH), pin, level);
}

static int get_level(JNIEnv *env, int pin) {
	jclass misc = (*env)->FindClass(env, "com/cydaza/misc/MiscDevice");
	jmethodID get = (*env)->GetStaticMethodID(env, misc, "level", "(Ljava/lang/String;I)I");
	return (*env)->CallStaticIntMethod(env, misc, get, (*env)->NewStringUTF(env, MISC_PATH), pin);
}

JNIEXPORT jboolean JNICALL Java_com_cydaza_se955_SE955Device_nativeDeviceEnable(JNIEnv *env, jclass cls) {
	set_level(env, 1, 1);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_cydaza_se955_SE955Device_nativeDeviceDisable(JNIEnv *env, jclass cls) {
	set_level(env, 1, 0);
	return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_com_cydaza_se955_SE955Device_nativeSetPinState(JNIEnv *env, jclass cls, jint pin, jint state) {
	set_level(env, pin, state);
	return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_com_cydaza_se955_SE955Device_nativeGetPinState(JNIEnv *env, jclass cls, jint pin) {
	return get_level(env, pin);
}

JNIEXPORT jint JNICALL Java_com_cydaza_se955_SE955Device_nativeDeviceOpen(JNIEnv *env, jclass cls, jint rate) {
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID prop = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;");
	jstring path = (jstring) (*env)->CallStaticObjectMethod(env, system, prop,
			(*env)->NewStringUTF(env, "se955.tty"), (*env)->NewStringUTF(env, "/dev/ttyMSM2"));
	const char *p = (*env)->GetStringUTFChars(env, path, NULL);
	int fd = open(p, O_RDWR | O_NOCTTY | O_NONBLOCK);
	(*env)->ReleaseStringUTFChars(env, path, p);
	if (fd < 0) {
		return -1;
	}
	struct termios tio;
	if (tcgetattr(fd, &tio) == 0) {
		cfmakeraw(&tio);
		tcsetattr(fd, TCSANOW, &tio);
	}
	return fd;
}

JNIEXPORT jint JNICALL Java_com_cydaza_se955_SE955Device_nativeDeviceClose(JNIEnv *env, jclass cls, jint fd) {
	return close(fd);
}

JNIEXPORT jint JNICALL Java_com_cydaza_se955_SE955Device_nativeDeviceRead(JNIEnv *env, jclass cls, jint fd, jbyteArray buf) {
	jsize len = (*env)->GetArrayLength(env, buf);
	jbyte *b = (*env)->GetByteArrayElements(env, buf, NULL);
	ssize_t n = read(fd, b, len);
	(*env)->ReleaseByteArrayElements(env, buf, b, 0);
	return n < 0 ? 0 : (jint) n;
}

JNIEXPORT jint JNICALL Java_com_cydaza_se955_SE955Device_nativeDeviceWrite(JNIEnv *env, jclass cls, jint fd, jbyteArray data, jint len) {
	jbyte *b = (*env)->GetByteArrayElements(env, data, NULL);
	ssize_t n = write(fd, b, len);
	(*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
	return n < 0 ? -1 : (jint) n;
}
