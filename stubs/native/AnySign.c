/*
 * Stand-in for libAnySign.so, the BJCA signature SDK's native library (the maker's, not served by any
 * registry): the native methods of com.fenvavia.xinshoushu.utils.EncryptEngine, written for this
 * project. The work is handed to the JDK through JNI:
 *   makeKey            key of len bytes: the key itself when it has that length, else SHA-256 of it
 *                      (chained SHA-256 blocks beyond 32 bytes)
 *   encryptDataGram /  data-gram encryption with a 24-byte key: 3DES (DESede/ECB/PKCS5Padding)
 *   decryptDataGram
 *   crmEncrypt         3DES as above, key made to 24 bytes
 *   nEncryptExternal / AES-256 (AES/ECB/PKCS5Padding) with a 32-byte key
 *   nDecryptExternal
 *   zipCompress        zlib stream (java.util.zip.DeflaterOutputStream)
 *   genRSAKeyPair      { public key X.509 DER, private key PKCS#8 DER }
 *   getKey             this stand-in's own built-in 24-byte transport key
 * A failure in the JDK leaves NULL (the Java exception is cleared), as the Java 3DES methods do.
 */
#include <jni.h>
#include <string.h>

#define CLS(name) Java_com_fenvavia_xinshoushu_utils_EncryptEngine_##name

static const unsigned char BUILTIN_KEY[24] = {
    0xb7, 0x90, 0x1e, 0x4e, 0x02, 0xaf, 0xc5, 0x48, 0x7f, 0xd8, 0xba, 0x64,
    0x71, 0x97, 0x82, 0x57, 0x1c, 0xd4, 0x20, 0x99, 0xa6, 0xd1, 0x00, 0x1d
};

static int failed(JNIEnv *env) {
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 1;
    }
    return 0;
}

static jbyteArray bytes(JNIEnv *env, const void *data, jsize len) {
    jbyteArray out = (*env)->NewByteArray(env, len);
    if (out != NULL) {
        (*env)->SetByteArrayRegion(env, out, 0, len, (const jbyte *) data);
    }
    return out;
}

/* MessageDigest.getInstance("SHA-256").digest(data) */
static jbyteArray sha256(JNIEnv *env, jbyteArray data) {
    jclass md = (*env)->FindClass(env, "java/security/MessageDigest");
    if (md == NULL) return NULL;
    jmethodID get = (*env)->GetStaticMethodID(env, md, "getInstance", "(Ljava/lang/String;)Ljava/security/MessageDigest;");
    jmethodID digest = (*env)->GetMethodID(env, md, "digest", "([B)[B");
    jobject inst = (*env)->CallStaticObjectMethod(env, md, get, (*env)->NewStringUTF(env, "SHA-256"));
    if (failed(env)) return NULL;
    jbyteArray out = (jbyteArray) (*env)->CallObjectMethod(env, inst, digest, data);
    return failed(env) ? NULL : out;
}

static jbyteArray make_key(JNIEnv *env, jbyteArray key, jint len) {
    if (key == NULL || len <= 0) return NULL;
    if ((*env)->GetArrayLength(env, key) == len) {
        jbyte *k = (*env)->GetByteArrayElements(env, key, NULL);
        jbyteArray out = bytes(env, k, len);
        (*env)->ReleaseByteArrayElements(env, key, k, JNI_ABORT);
        return out;
    }
    jbyteArray out = (*env)->NewByteArray(env, len);
    jbyteArray block = key;
    jint filled = 0;
    while (out != NULL && filled < len) {
        block = sha256(env, block);
        if (block == NULL) return NULL;
        jint n = (*env)->GetArrayLength(env, block);
        if (n > len - filled) n = len - filled;
        jbyte *b = (*env)->GetByteArrayElements(env, block, NULL);
        (*env)->SetByteArrayRegion(env, out, filled, n, b);
        (*env)->ReleaseByteArrayElements(env, block, b, JNI_ABORT);
        filled += n;
    }
    return out;
}

/* Cipher.getInstance(transformation).init(mode, new SecretKeySpec(key, alg)).doFinal(data) */
static jbyteArray cipher(JNIEnv *env, const char *alg, const char *transformation, jint mode,
                         jbyteArray key, jbyteArray data) {
    if (key == NULL || data == NULL) return NULL;
    jclass specCls = (*env)->FindClass(env, "javax/crypto/spec/SecretKeySpec");
    jclass cipherCls = (*env)->FindClass(env, "javax/crypto/Cipher");
    if (specCls == NULL || cipherCls == NULL) { failed(env); return NULL; }
    jmethodID specNew = (*env)->GetMethodID(env, specCls, "<init>", "([BLjava/lang/String;)V");
    jobject spec = (*env)->NewObject(env, specCls, specNew, key, (*env)->NewStringUTF(env, alg));
    if (failed(env)) return NULL;
    jmethodID get = (*env)->GetStaticMethodID(env, cipherCls, "getInstance", "(Ljava/lang/String;)Ljavax/crypto/Cipher;");
    jobject c = (*env)->CallStaticObjectMethod(env, cipherCls, get, (*env)->NewStringUTF(env, transformation));
    if (failed(env)) return NULL;
    jmethodID init = (*env)->GetMethodID(env, cipherCls, "init", "(ILjava/security/Key;)V");
    (*env)->CallVoidMethod(env, c, init, mode, spec);
    if (failed(env)) return NULL;
    jmethodID doFinal = (*env)->GetMethodID(env, cipherCls, "doFinal", "([B)[B");
    jbyteArray out = (jbyteArray) (*env)->CallObjectMethod(env, c, doFinal, data);
    return failed(env) ? NULL : out;
}

#define ENCRYPT_MODE 1
#define DECRYPT_MODE 2
#define TRIPLE_DES "DESede", "DESede/ECB/PKCS5Padding"
#define AES "AES", "AES/ECB/PKCS5Padding"

JNIEXPORT jbyteArray JNICALL CLS(makeKey)(JNIEnv *env, jclass cls, jbyteArray key, jint len) {
    return make_key(env, key, len);
}

JNIEXPORT jbyteArray JNICALL CLS(encryptDataGram)(JNIEnv *env, jclass cls, jbyteArray msg, jbyteArray key) {
    return cipher(env, TRIPLE_DES, ENCRYPT_MODE, key, msg);
}

JNIEXPORT jbyteArray JNICALL CLS(decryptDataGram)(JNIEnv *env, jclass cls, jbyteArray msg, jbyteArray key) {
    return cipher(env, TRIPLE_DES, DECRYPT_MODE, key, msg);
}

JNIEXPORT jbyteArray JNICALL CLS(crmEncrypt)(JNIEnv *env, jclass cls, jbyteArray msg, jbyteArray key) {
    return cipher(env, TRIPLE_DES, ENCRYPT_MODE, make_key(env, key, 24), msg);
}

JNIEXPORT jbyteArray JNICALL CLS(nEncryptExternal)(JNIEnv *env, jclass cls, jbyteArray msg, jbyteArray key) {
    return cipher(env, AES, ENCRYPT_MODE, key, msg);
}

JNIEXPORT jbyteArray JNICALL CLS(nDecryptExternal)(JNIEnv *env, jclass cls, jbyteArray msg, jbyteArray key) {
    return cipher(env, AES, DECRYPT_MODE, key, msg);
}

JNIEXPORT jbyteArray JNICALL CLS(getKey)(JNIEnv *env, jclass cls) {
    return bytes(env, BUILTIN_KEY, sizeof BUILTIN_KEY);
}

JNIEXPORT jbyteArray JNICALL CLS(zipCompress)(JNIEnv *env, jclass cls, jbyteArray data) {
    if (data == NULL) return NULL;
    jclass baosCls = (*env)->FindClass(env, "java/io/ByteArrayOutputStream");
    jclass dosCls = (*env)->FindClass(env, "java/util/zip/DeflaterOutputStream");
    if (baosCls == NULL || dosCls == NULL) { failed(env); return NULL; }
    jobject baos = (*env)->NewObject(env, baosCls, (*env)->GetMethodID(env, baosCls, "<init>", "()V"));
    jobject dos = (*env)->NewObject(env, dosCls, (*env)->GetMethodID(env, dosCls, "<init>", "(Ljava/io/OutputStream;)V"), baos);
    if (failed(env)) return NULL;
    (*env)->CallVoidMethod(env, dos, (*env)->GetMethodID(env, dosCls, "write", "([B)V"), data);
    if (failed(env)) return NULL;
    (*env)->CallVoidMethod(env, dos, (*env)->GetMethodID(env, dosCls, "close", "()V"));
    if (failed(env)) return NULL;
    jbyteArray out = (jbyteArray) (*env)->CallObjectMethod(env, baos, (*env)->GetMethodID(env, baosCls, "toByteArray", "()[B"));
    return failed(env) ? NULL : out;
}

JNIEXPORT jobjectArray JNICALL CLS(genRSAKeyPair)(JNIEnv *env, jclass cls, jint keysize) {
    jclass genCls = (*env)->FindClass(env, "java/security/KeyPairGenerator");
    jclass pairCls = (*env)->FindClass(env, "java/security/KeyPair");
    jclass keyCls = (*env)->FindClass(env, "java/security/Key");
    jclass arrCls = (*env)->FindClass(env, "[B");
    if (genCls == NULL || pairCls == NULL || keyCls == NULL || arrCls == NULL) { failed(env); return NULL; }
    jobject gen = (*env)->CallStaticObjectMethod(env, genCls,
            (*env)->GetStaticMethodID(env, genCls, "getInstance", "(Ljava/lang/String;)Ljava/security/KeyPairGenerator;"),
            (*env)->NewStringUTF(env, "RSA"));
    if (failed(env)) return NULL;
    (*env)->CallVoidMethod(env, gen, (*env)->GetMethodID(env, genCls, "initialize", "(I)V"), keysize);
    if (failed(env)) return NULL;
    jobject pair = (*env)->CallObjectMethod(env, gen, (*env)->GetMethodID(env, genCls, "generateKeyPair", "()Ljava/security/KeyPair;"));
    if (failed(env)) return NULL;
    jobject pub = (*env)->CallObjectMethod(env, pair, (*env)->GetMethodID(env, pairCls, "getPublic", "()Ljava/security/PublicKey;"));
    jobject priv = (*env)->CallObjectMethod(env, pair, (*env)->GetMethodID(env, pairCls, "getPrivate", "()Ljava/security/PrivateKey;"));
    jmethodID encoded = (*env)->GetMethodID(env, keyCls, "getEncoded", "()[B");
    jobjectArray out = (*env)->NewObjectArray(env, 2, arrCls, NULL);
    if (out == NULL) return NULL;
    (*env)->SetObjectArrayElement(env, out, 0, (*env)->CallObjectMethod(env, pub, encoded));
    (*env)->SetObjectArrayElement(env, out, 1, (*env)->CallObjectMethod(env, priv, encoded));
    return failed(env) ? NULL : out;
}
