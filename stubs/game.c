/* Stand-in for the game's C++ side: every native method of the toolkit reports its call through android.util.Log (tag "Game"). */
#include <jni.h>
#include <stdio.h>

static void report(JNIEnv *env, const char *msg) {
	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID d = (*env)->GetStaticMethodID(env, log, "d", "(Ljava/lang/String;Ljava/lang/String;)I");
	(*env)->CallStaticIntMethod(env, log, d, (*env)->NewStringUTF(env, "Game"), (*env)->NewStringUTF(env, msg));
}

static void reportFlag(JNIEnv *env, const char *name, jboolean flag) {
	char msg[128];
	snprintf(msg, sizeof msg, "%s(%s)", name, flag ? "true" : "false");
	report(env, msg);
}

static void reportSku(JNIEnv *env, const char *name, jstring sku, jboolean flag) {
	char msg[256];
	const char *s = (*env)->GetStringUTFChars(env, sku, NULL);
	snprintf(msg, sizeof msg, "%s(%s, %s)", name, s, flag ? "true" : "false");
	(*env)->ReleaseStringUTFChars(env, sku, s);
	report(env, msg);
}

#define FLAG(cls, name) JNIEXPORT void JNICALL Java_cn_fenvotor_toolkit_##cls##_##name(JNIEnv *env, jclass c, jboolean b) { reportFlag(env, #name, b); }
#define CALL(cls, name) JNIEXPORT void JNICALL Java_cn_fenvotor_toolkit_##cls##_##name(JNIEnv *env, jclass c) { report(env, #name "()"); }
#define SKU(cls, name) JNIEXPORT void JNICALL Java_cn_fenvotor_toolkit_##cls##_##name(JNIEnv *env, jclass c, jstring s, jboolean b) { reportSku(env, #name, s, b); }

FLAG(FunctionLibrary, updateGems)
FLAG(FunctionLibrary, useNewStage)
FLAG(FunctionLibrary, useNewStageView)
FLAG(FunctionLibrary, remoteSignIn)
FLAG(FunctionLibrary, remoteShowBackAd)
FLAG(FunctionLibrary, remoteNewPropItem)
FLAG(FunctionLibrary, remoteNewStageView)
CALL(FunctionLibrary, onInterstitialClosed)
CALL(IAPServiceLibrary, onProductsSyncCompleted)
SKU(IAPServiceLibrary, onPurchaseCompleted)
SKU(IAPServiceLibrary, onConsumeCompleted)
CALL(RewardedAdsLibrary, onRewardedAdViewed)
CALL(RewardedAdsLibrary, onRewardedAdCanceled)
CALL(RewardedAdsLibrary, onRewardedAdClicked)
CALL(RewardedAdsLibrary, onRewardAdLoaded)
