/*
 * Stand-in for PlayerJNILib, the native bridge to the external movie player (a renderer), which
 * can't be had here. It holds only the natives that the plug-in's code calls, keeps a small table
 * of live instances and answers with the codes of Player.FPError:
 * - a call on an id that is not live answers FPErrorInvalidInstance (FPP_CallFunction2: null);
 * - the view settings and the player type are kept on the instance and answer 0;
 * - FPP_LoadMovie reads the stage size from the header of an FWS or CWS movie file, named by a path
 *   or a file: URL; a file without one goes to the host through FPA_SendError and answers
 *   FPErrorGeneric; a trace player's load sends the host one FPA_Trace line in place of the
 *   movie's trace output, as no movie script runs here;
 * - FPP_DoPlay, FPP_StopPlay and FPP_DrawScreen set, clear and leave a playing flag and render
 *   nothing; they and FPP_GetMovieBounds answer FPErrorGeneric while no movie is loaded;
 * - FPP_CallFunction2 hands the request to the host through FPA_CallFunction.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>
#include <zlib.h>

/* The values of Player.FPError and Player.FPPlayerType */
#define FPErrorNone 0
#define FPErrorGeneric 1
#define FPErrorInvalidInstance 2
#define FPErrorInvalidPlayer 3
#define FPAuthorTracePlayer 3

#define NATIVE(name) JNICALL Java_com_adobe_extflashplayer_PlayerNatives_##name
#define LIVE_INSTANCE(id) Instance *instance = findInstance(id); if (instance == NULL) return FPErrorInvalidInstance
#define LOADED_MOVIE(id) LIVE_INSTANCE(id); if (!instance->movieLoaded) return FPErrorGeneric

typedef struct {
	/* 0 marks a free slot */
	jint id;
	jint windowHandle, contentWidth, contentHeight, portalX, portalY, portalWidth, portalHeight;
	jint playerType, movieLoaded, movieWidth, movieHeight, playing;
} Instance;

static Instance ourInstances[64];
static jint ourLastID = 0;
static int ourInitialized = 0;
static jclass ourCallbacks;
static jmethodID ourSendError, ourTrace, ourCallFunction;

/* The slot that holds the id; 0 finds a free one */
static Instance *slotOf(jint inID) {
	int i;
	for (i = 0; i < sizeof ourInstances / sizeof ourInstances[0]; i++) {
		if (ourInstances[i].id == inID) {
			return &ourInstances[i];
		}
	}
	return NULL;
}

static Instance *findInstance(jint inID) {
	return (inID == 0) ? NULL : slotOf(inID);
}

/* Reads inSize bits from inOffset on, most significant first, as a signed value */
static long long readSigned(const unsigned char *inBits, int inOffset, int inSize) {
	long long value = 0;
	int i;
	for (i = inOffset; i < inOffset + inSize; i++) {
		value = (value << 1) | ((inBits[i / 8] >> (7 - i % 8)) & 1);
	}
	if (inSize > 0 && (value >> (inSize - 1)) & 1) {
		value -= 1LL << inSize;
	}
	return value;
}

/*
 * Reads the frame rectangle (a 5-bit field size, then Xmin, Xmax, Ymin and Ymax in twips) that
 * follows the 8-byte header of an FWS movie, or of a CWS one once inflated; answers 0 when the file
 * has none. The rectangle lies within the first few hundred bytes.
 */
static int readStageSize(const char *inUrl, jint *outWidth, jint *outHeight) {
	unsigned char head[1024], rect[17];
	const unsigned char *bits = head + 8;
	size_t length, available;
	long long value[4];
	int size, i;
	FILE *in;
	if (strncmp(inUrl, "file://", 7) == 0) {
		inUrl += 7;
	}
	else if (strncmp(inUrl, "file:", 5) == 0) {
		inUrl += 5;
	}
	in = fopen(inUrl, "rb");
	if (in == NULL) {
		return 0;
	}
	length = fread(head, 1, sizeof head, in);
	fclose(in);
	if (length < 9 || (head[0] != 'F' && head[0] != 'C') || head[1] != 'W' || head[2] != 'S') {
		return 0;
	}
	available = length - 8;
	if (head[0] == 'C') {
		z_stream stream;
		memset(&stream, 0, sizeof stream);
		stream.next_in = head + 8;
		stream.avail_in = available;
		stream.next_out = rect;
		stream.avail_out = sizeof rect;
		if (inflateInit(&stream) != Z_OK) {
			return 0;
		}
		inflate(&stream, Z_SYNC_FLUSH);
		inflateEnd(&stream);
		bits = rect;
		available = sizeof rect - stream.avail_out;
	}
	size = bits[0] >> 3;
	if (available == 0 || available * 8 < 5 + 4 * size) {
		return 0;
	}
	for (i = 0; i < 4; i++) {
		value[i] = readSigned(bits, 5 + i * size, size);
	}
	*outWidth = (value[1] - value[0]) / 20;
	*outHeight = (value[3] - value[2]) / 20;
	return 1;
}

JNIEXPORT void JNICALL Java_com_adobe_extflashplayer_PlayerCallbacks_initialize(JNIEnv *env, jclass inCallbacks) {
	ourCallbacks = (*env)->NewGlobalRef(env, inCallbacks);
	ourSendError = (*env)->GetStaticMethodID(env, inCallbacks, "FPA_SendError", "(IILjava/lang/String;)I");
	ourTrace = (*env)->GetStaticMethodID(env, inCallbacks, "FPA_Trace", "(ILjava/lang/String;)I");
	ourCallFunction = (*env)->GetStaticMethodID(env, inCallbacks, "FPA_CallFunction", "(ILjava/lang/String;)Ljava/lang/String;");
}

/* The player library is accepted when the path names a readable file */
JNIEXPORT jint NATIVE(ExternalPlayer_1Initialize)(JNIEnv *env, jclass cls, jstring inLibraryPath) {
	const char *path = (*env)->GetStringUTFChars(env, inLibraryPath, NULL);
	FILE *library = fopen(path, "rb");
	(*env)->ReleaseStringUTFChars(env, inLibraryPath, path);
	if (library == NULL) {
		return FPErrorInvalidPlayer;
	}
	fclose(library);
	ourInitialized = 1;
	return FPErrorNone;
}

JNIEXPORT jint NATIVE(FPP_1NewWithCallbacks)(JNIEnv *env, jclass cls, jintArray outInstanceRef) {
	Instance *instance = slotOf(0);
	if (!ourInitialized) {
		return FPErrorInvalidPlayer;
	}
	if (instance == NULL) {
		return FPErrorGeneric;
	}
	memset(instance, 0, sizeof *instance);
	instance->id = ++ourLastID;
	(*env)->SetIntArrayRegion(env, outInstanceRef, 0, 1, &instance->id);
	return FPErrorNone;
}

JNIEXPORT jint NATIVE(FPP_1Destroy)(JNIEnv *env, jclass cls, jint inID) {
	LIVE_INSTANCE(inID);
	memset(instance, 0, sizeof *instance);
	return FPErrorNone;
}

JNIEXPORT jint NATIVE(SetHostWindowHandle)(JNIEnv *env, jclass cls, jint inID, jint inHandle) {
	LIVE_INSTANCE(inID);
	instance->windowHandle = inHandle;
	return FPErrorNone;
}

JNIEXPORT jint NATIVE(SetContentSize)(JNIEnv *env, jclass cls, jint inID, jint inWidth, jint inHeight) {
	LIVE_INSTANCE(inID);
	instance->contentWidth = inWidth;
	instance->contentHeight = inHeight;
	return FPErrorNone;
}

JNIEXPORT jint NATIVE(SetPortalLocation)(JNIEnv *env, jclass cls, jint inID, jint inX, jint inY) {
	LIVE_INSTANCE(inID);
	instance->portalX = inX;
	instance->portalY = inY;
	return FPErrorNone;
}

JNIEXPORT jint NATIVE(SetPortalSize)(JNIEnv *env, jclass cls, jint inID, jint inWidth, jint inHeight) {
	LIVE_INSTANCE(inID);
	instance->portalWidth = inWidth;
	instance->portalHeight = inHeight;
	return FPErrorNone;
}

JNIEXPORT jint NATIVE(FPP_1SetPlayerType)(JNIEnv *env, jclass cls, jint inID, jint inPlayerType) {
	LIVE_INSTANCE(inID);
	instance->playerType = inPlayerType;
	return FPErrorNone;
}

JNIEXPORT jint NATIVE(FPP_1LoadMovie)(JNIEnv *env, jclass cls, jint inID, jint inLayer, jstring inUrl, jboolean inBaseOnSWFRoot) {
	LIVE_INSTANCE(inID);
	const char *url = (*env)->GetStringUTFChars(env, inUrl, NULL);
	jint width, height;
	char line[1024];
	if (!readStageSize(url, &width, &height)) {
		(*env)->ReleaseStringUTFChars(env, inUrl, url);
		(*env)->CallStaticIntMethod(env, ourCallbacks, ourSendError, inID, FPErrorGeneric, inUrl);
		return FPErrorGeneric;
	}
	instance->movieLoaded = 1;
	instance->movieWidth = width;
	instance->movieHeight = height;
	instance->playing = 0;
	if (instance->playerType == FPAuthorTracePlayer) {
		jstring message;
		snprintf(line, sizeof line, "Loaded %s: %d x %d", url, (int) width, (int) height);
		message = (*env)->NewStringUTF(env, line);
		(*env)->CallStaticIntMethod(env, ourCallbacks, ourTrace, inID, message);
		(*env)->DeleteLocalRef(env, message);
	}
	(*env)->ReleaseStringUTFChars(env, inUrl, url);
	return FPErrorNone;
}

JNIEXPORT jint NATIVE(FPP_1GetMovieBounds)(JNIEnv *env, jclass cls, jint inID, jintArray outWidth, jintArray outHeight) {
	LOADED_MOVIE(inID);
	(*env)->SetIntArrayRegion(env, outWidth, 0, 1, &instance->movieWidth);
	(*env)->SetIntArrayRegion(env, outHeight, 0, 1, &instance->movieHeight);
	return FPErrorNone;
}

JNIEXPORT jint NATIVE(FPP_1DoPlay)(JNIEnv *env, jclass cls, jint inID) {
	LOADED_MOVIE(inID);
	instance->playing = 1;
	return FPErrorNone;
}

JNIEXPORT jint NATIVE(FPP_1StopPlay)(JNIEnv *env, jclass cls, jint inID) {
	LOADED_MOVIE(inID);
	instance->playing = 0;
	return FPErrorNone;
}

/* Stands for the renderer: nothing is drawn */
JNIEXPORT jint NATIVE(FPP_1DrawScreen)(JNIEnv *env, jclass cls, jint inID, jint inTop, jint inLeft, jint inBottom, jint inRight) {
	LOADED_MOVIE(inID);
	return FPErrorNone;
}

JNIEXPORT jstring NATIVE(FPP_1CallFunction2)(JNIEnv *env, jclass cls, jint inID, jstring inRequest) {
	if (findInstance(inID) == NULL) {
		return NULL;
	}
	return (jstring) (*env)->CallStaticObjectMethod(env, ourCallbacks, ourCallFunction, inID, inRequest);
}
