/*
 * Stand-in for the vendor's portrait codec libunpackjni (not to be had; its codec is not known):
 * it does not decode the card's compressed photo. It fills the 102x126 RGB picture with a plain
 * grey pattern shaded by the source bytes and reports success, so that the caller's bitmap code
 * runs.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Java_com_cydaza_samrfid_PortraitUtil_nativePortraitUnpack(JNIEnv *env, jclass cls,
		jbyteArray src, jbyteArray dst, jint bmpSave) {
	jsize srcLen = (*env)->GetArrayLength(env, src);
	jsize dstLen = (*env)->GetArrayLength(env, dst);
	if (srcLen < 1024 || dstLen < 102 * 126 * 3) {
		return 0;
	}
	jbyte *s = (*env)->GetByteArrayElements(env, src, NULL);
	jbyte *d = (*env)->GetByteArrayElements(env, dst, NULL);
	for (int i = 0; i < 102 * 126; i++) {
		jbyte grey = (jbyte) (0x60 + ((unsigned char) s[i % 1024] & 0x3f));
		d[3 * i] = d[3 * i + 1] = d[3 * i + 2] = grey;
	}
	(*env)->ReleaseByteArrayElements(env, src, s, JNI_ABORT);
	(*env)->ReleaseByteArrayElements(env, dst, d, 0);
	return 1;
}
