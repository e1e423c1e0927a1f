/*
 * libMxPAMAuthRealm: com.hp.mx.security.UnixLoginManager.OSNativeAuthentication, the operating
 * system sign-in through PAM (service "login"): the password is checked and the account must be
 * usable.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <security/pam_appl.h>

#define SERVICE "login"

/* Answers the password prompts with the given password; no other question can be answered. */
static int answer(int count, const struct pam_message **msg, struct pam_response **resp, void *password)
{
	struct pam_response *replies = calloc(count, sizeof *replies);
	int i;

	if (replies == NULL)
		return PAM_BUF_ERR;
	for (i = 0; i < count; i++)
	{
		if (msg[i]->msg_style == PAM_PROMPT_ECHO_ON)
			break;
		if (msg[i]->msg_style == PAM_PROMPT_ECHO_OFF
			&& (replies[i].resp = strdup((const char *) password)) == NULL)
			break;
	}
	if (i < count)
	{
		while (--i >= 0)
			free(replies[i].resp);
		free(replies);
		return PAM_CONV_ERR;
	}
	*resp = replies;
	return PAM_SUCCESS;
}

JNIEXPORT jboolean JNICALL
Java_com_hp_mx_security_UnixLoginManager_OSNativeAuthentication(JNIEnv *env, jclass cls, jstring username,
	jstring password)
{
	struct pam_conv conv = { answer, NULL };
	pam_handle_t *pamh = NULL;
	const char *user, *pass;
	int rc;

	if (username == NULL || password == NULL)
		return JNI_FALSE;
	user = (*env)->GetStringUTFChars(env, username, NULL);
	if (user == NULL)
		return JNI_FALSE;
	pass = (*env)->GetStringUTFChars(env, password, NULL);
	if (pass == NULL)
	{
		(*env)->ReleaseStringUTFChars(env, username, user);
		return JNI_FALSE;
	}
	conv.appdata_ptr = (void *) pass;

	rc = pam_start(SERVICE, user, &conv, &pamh);
	if (rc == PAM_SUCCESS)
		rc = pam_authenticate(pamh, PAM_SILENT | PAM_DISALLOW_NULL_AUTHTOK);
	if (rc == PAM_SUCCESS)
		rc = pam_acct_mgmt(pamh, PAM_SILENT | PAM_DISALLOW_NULL_AUTHTOK);
	if (pamh != NULL)
		pam_end(pamh, rc);

	(*env)->ReleaseStringUTFChars(env, password, pass);
	(*env)->ReleaseStringUTFChars(env, username, user);
	return rc == PAM_SUCCESS ? JNI_TRUE : JNI_FALSE;
}
