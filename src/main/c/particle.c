/* The native library "particle" behind hotload/ParticleNative (built into target/native by pom.xml).
 * A hot particle rises and sways, cools from yellow-white to red and fades out over FADE_TICKS. */
#include <jni.h>
#include <dlfcn.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>

#ifndef RISE
#define RISE 0.05 /* blocks up per tick */
#endif
#define FADE_TICKS 50.0

typedef struct {
    double x, y, z;
    float r, g, b, a;
} Particle;

#define P(h) ((Particle *) (intptr_t) (h))

static jlong createParticle(JNIEnv *env, jclass c, jdouble x, jdouble y, jdouble z) {
    Particle *p = malloc(sizeof *p);
    if (p == NULL) return 0;
    *p = (Particle) {x, y, z, 1.0f, 1.0f, 0.5f, 1.0f};
    return (jlong) (intptr_t) p;
}

static void destroyParticle(JNIEnv *env, jclass c, jlong h) { free(P(h)); }

static void updateParticle(JNIEnv *env, jclass c, jlong h, jint age) {
    Particle *p = P(h);
    double t = age >= FADE_TICKS ? 1.0 : age / FADE_TICKS;
    p->x += 0.02 * sin(age * 0.5);
    p->z += 0.02 * cos(age * 0.5);
    p->y += RISE;
    p->r = 1.0f;
    p->g = (float) (1.0 - 0.8 * t);
    p->b = (float) (0.5 * (1.0 - t));
    p->a = (float) (1.0 - t);
}

static jdouble getX(JNIEnv *env, jclass c, jlong h) { return P(h)->x; }
static jdouble getY(JNIEnv *env, jclass c, jlong h) { return P(h)->y; }
static jdouble getZ(JNIEnv *env, jclass c, jlong h) { return P(h)->z; }
static void setX(JNIEnv *env, jclass c, jlong h, jdouble v) { P(h)->x = v; }
static void setY(JNIEnv *env, jclass c, jlong h, jdouble v) { P(h)->y = v; }
static void setZ(JNIEnv *env, jclass c, jlong h, jdouble v) { P(h)->z = v; }
static jfloat getRed(JNIEnv *env, jclass c, jlong h) { return P(h)->r; }
static jfloat getGreen(JNIEnv *env, jclass c, jlong h) { return P(h)->g; }
static jfloat getBlue(JNIEnv *env, jclass c, jlong h) { return P(h)->b; }
static jfloat getAlpha(JNIEnv *env, jclass c, jlong h) { return P(h)->a; }

static JNINativeMethod methods[] = {
    {"createParticle", "(DDD)J", (void *) createParticle},
    {"destroyParticle", "(J)V", (void *) destroyParticle},
    {"updateParticle", "(JI)V", (void *) updateParticle},
    {"getX", "(J)D", (void *) getX},
    {"getY", "(J)D", (void *) getY},
    {"getZ", "(J)D", (void *) getZ},
    {"setX", "(JD)V", (void *) setX},
    {"setY", "(JD)V", (void *) setY},
    {"setZ", "(JD)V", (void *) setZ},
    {"getRed", "(J)F", (void *) getRed},
    {"getGreen", "(J)F", (void *) getGreen},
    {"getBlue", "(J)F", (void *) getBlue},
    {"getAlpha", "(J)F", (void *) getAlpha},
};

JNIEXPORT jint particle_register(JNIEnv *env, jclass cls) {
    return (*env)->RegisterNatives(env, cls, methods, sizeof methods / sizeof methods[0]);
}

/* The JVM keeps bindFunctions linked to the first copy loaded, so it binds the natives of the copy
 * named by HotReloadManager.getCurrentLibPath(): the one NativeLoader loaded last. */
JNIEXPORT void JNICALL Java_com_example_chaoswitchsorigingrimoire_hotload_ParticleNative_bindFunctions(JNIEnv *env, jclass cls) {
    jint (*reg)(JNIEnv *, jclass) = particle_register;
    jclass mgr = (*env)->FindClass(env, "com/example/chaoswitchsorigingrimoire/hotload/HotReloadManager");
    if (mgr == NULL) return;
    jmethodID get = (*env)->GetStaticMethodID(env, mgr, "getCurrentLibPath", "()Ljava/lang/String;");
    jstring path = (jstring) (*env)->CallStaticObjectMethod(env, mgr, get);
    if (path != NULL) {
        const char *file = (*env)->GetStringUTFChars(env, path, NULL);
        void *lib = dlopen(file, RTLD_NOW | RTLD_LOCAL);
        (*env)->ReleaseStringUTFChars(env, path, file);
        void *sym = lib == NULL ? NULL : dlsym(lib, "particle_register");
        if (sym != NULL) reg = (jint (*)(JNIEnv *, jclass)) sym;
    }
    reg(env, cls);
}
