/*
 * libMxOS: the native methods of com.hp.mx.utilities.osinterfaces.MxOS on a POSIX system
 * (user names and IDs, syslog, file mode and ownership). Errors are thrown as the Java
 * exceptions that MxOS declares, carrying the errno of the failed call.
 */
#include <jni.h>
#include <errno.h>
#include <pwd.h>
#include <syslog.h>
#include <sys/stat.h>
#include <sys/types.h>
#include <unistd.h>

/* MxFileIOException error codes */
#define CHMOD_ERROR 12
#define CHOWN_ERROR 13

static void throwUndefinedUserName(JNIEnv *env, jstring userName, int errorNumber)
{
	jclass cls = (*env)->FindClass(env, "com/hp/mx/utilities/osinterfaces/MxOSUndefinedUserNameException");
	jmethodID init;

	if (cls == NULL)
		return;
	init = (*env)->GetMethodID(env, cls, "<init>", "(Ljava/lang/String;I)V");
	if (init != NULL)
		(*env)->Throw(env, (jthrowable) (*env)->NewObject(env, cls, init, userName, errorNumber));
}

static void throwFileIO(JNIEnv *env, int errorCode, int errorNumber, jstring path)
{
	jclass cls = (*env)->FindClass(env, "com/hp/mx/exceptions/MxFileIOException");
	jmethodID init;

	if (cls == NULL)
		return;
	init = (*env)->GetMethodID(env, cls, "<init>", "(IILjava/lang/String;)V");
	if (init != NULL)
		(*env)->Throw(env, (jthrowable) (*env)->NewObject(env, cls, init, errorCode, errorNumber, path));
}

JNIEXPORT void JNICALL
Java_com_hp_mx_utilities_osinterfaces_MxOS_initialize(JNIEnv *env, jclass cls)
{
	openlog(NULL, LOG_PID, LOG_DAEMON);
}

JNIEXPORT jint JNICALL
Java_com_hp_mx_utilities_osinterfaces_MxOS_getUID(JNIEnv *env, jclass cls, jstring userName)
{
	struct passwd pw, *found = NULL;
	char buf[16384];
	const char *name;
	int rc;

	if (userName == NULL)
	{
		throwUndefinedUserName(env, userName, EINVAL);
		return -1;
	}
	name = (*env)->GetStringUTFChars(env, userName, NULL);
	if (name == NULL)
		return -1;
	rc = getpwnam_r(name, &pw, buf, sizeof buf, &found);
	(*env)->ReleaseStringUTFChars(env, userName, name);
	if (found == NULL)
	{
		throwUndefinedUserName(env, userName, rc);
		return -1;
	}
	return (jint) pw.pw_uid;
}

JNIEXPORT jstring JNICALL
Java_com_hp_mx_utilities_osinterfaces_MxOS_getCurrentLoginName(JNIEnv *env, jclass cls)
{
	struct passwd pw, *found = NULL;
	char buf[16384];
	int rc;

	rc = getpwuid_r(getuid(), &pw, buf, sizeof buf, &found);
	if (found == NULL)
	{
		throwUndefinedUserName(env, NULL, rc);
		return NULL;
	}
	return (*env)->NewStringUTF(env, pw.pw_name);
}

JNIEXPORT jint JNICALL
Java_com_hp_mx_utilities_osinterfaces_MxOS_syslog(JNIEnv *env, jclass cls, jint priority, jstring message)
{
	const char *text = (*env)->GetStringUTFChars(env, message, NULL);

	if (text == NULL)
		return -1;
	syslog(priority, "%s", text);
	(*env)->ReleaseStringUTFChars(env, message, text);
	return 0;
}

/* inheritable asks for inherited permissions on Windows; POSIX modes have no such thing. */
JNIEXPORT void JNICALL
Java_com_hp_mx_utilities_osinterfaces_MxOS_chmod(JNIEnv *env, jclass cls, jstring fullpath, jint mode,
	jboolean inheritable)
{
	const char *path = (*env)->GetStringUTFChars(env, fullpath, NULL);
	int rc;

	if (path == NULL)
		return;
	rc = chmod(path, (mode_t) mode);
	(*env)->ReleaseStringUTFChars(env, fullpath, path);
	if (rc != 0)
		throwFileIO(env, CHMOD_ERROR, errno, fullpath);
}

/* A uid or gid of -1 leaves that one unchanged, as chown(2) does. */
JNIEXPORT void JNICALL
Java_com_hp_mx_utilities_osinterfaces_MxOS_chown(JNIEnv *env, jclass cls, jstring fullpath, jint uid, jint gid)
{
	const char *path = (*env)->GetStringUTFChars(env, fullpath, NULL);
	int rc;

	if (path == NULL)
		return;
	rc = chown(path, (uid_t) uid, (gid_t) gid);
	(*env)->ReleaseStringUTFChars(env, fullpath, path);
	if (rc != 0)
		throwFileIO(env, CHOWN_ERROR, errno, fullpath);
}

/*
 * The start-up progress handshake with the operating system's service manager. Here the start
 * command waits on no such handshake; the progress is in init.status, which MxInitStatus writes
 * before it calls this.
 */
JNIEXPORT void JNICALL
Java_com_hp_mx_utilities_osinterfaces_MxOS_updateStatus(JNIEnv *env, jclass cls, jint status)
{
}
