package com.ss.android.article.calendar.launch;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;
import org.robolectric.pluginapi.config.GlobalConfigProvider;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNativeBitmapFactory;
import org.robolectric.util.inject.Injector;

/**
 * Runs the app's own Application and screens under Robolectric. Robolectric gives the app no
 * native library folder, so Fresco's SoLoader is put in its test mode (no native libraries)
 * before the Application's onCreate initializes Fresco, and Fresco's native memory (downloaded
 * pictures) is held in byte arrays. Each test class gets a sandbox of its own, as
 * the app gets a fresh process on each start: the app's static state (settings, the signed-in user,
 * singletons) does not carry over from one class's run of the app to the next. The app runs in
 * zh-rCN, as on its users' phones: a test's {@code @Config(qualifiers = "+...")} adds to it, one
 * without the "+" replaces it.
 */
public class LaunchRunner extends RobolectricTestRunner {
    private static final Injector INJECTOR = defaultInjector()
            .bind(GlobalConfigProvider.class, () -> new Config.Builder().setQualifiers("zh-rCN").build())
            .build();

    public LaunchRunner(Class<?> testClass) throws InitializationError {
        super(testClass, INJECTOR);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // A name no class has, distinct for each test class: the sandbox cache keys on this configuration.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(getTestClass().getName() + "$OwnSandbox")
                .addInstrumentedPackage("com.facebook.imagepipeline.memory")
                .build();
    }

    @Override
    protected Class<?>[] getExtraShadows(FrameworkMethod method) {
        Class<?>[] shadows = super.getExtraShadows(method);
        Class<?>[] all = Arrays.copyOf(shadows, shadows.length + 2);
        all[shadows.length] = ShadowNativeMemoryChunk.class;
        all[shadows.length + 1] = ShadowReusingBitmapFactory.class;
        return all;
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        sandbox.bootstrappedClass(com.facebook.soloader.SoLoader.class).getMethod("setInTestMode").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    /**
     * A device's BitmapFactory decodes into the options' inBitmap (Fresco hands it a pooled bitmap
     * and refuses any other); Robolectric's default one returns a new one, so this one decodes into
     * inBitmap. In the native graphics mode (the start's screenshots) the real decoder runs.
     */
    @Implements(value = BitmapFactory.class, shadowPicker = ShadowReusingBitmapFactory.Picker.class)
    public static class ShadowReusingBitmapFactory extends ShadowBitmapFactory {
        @Implementation
        protected static Bitmap decodeStream(InputStream is, Rect outPadding, BitmapFactory.Options opts) {
            Bitmap decoded = ShadowBitmapFactory.decodeStream(is, outPadding, opts);
            Bitmap reuse = opts == null ? null : opts.inBitmap;
            if (decoded == null || reuse == null) {
                return decoded;
            }
            reuse.reconfigure(decoded.getWidth(), decoded.getHeight(), decoded.getConfig());
            return reuse;
        }

        public static final class Picker extends GraphicsShadowPicker<Object> {
            public Picker() {
                super(ShadowReusingBitmapFactory.class, ShadowNativeBitmapFactory.class);
            }
        }
    }

    /**
     * Fresco keeps downloaded bytes in native memory through libimagepipeline.so, which ships for
     * Android's ABIs only, so the JVM can't load it. This holds each chunk in a byte array instead,
     * so pictures download and decode as on a device.
     */
    @Implements(className = "com.facebook.imagepipeline.memory.NativeMemoryChunk", isInAndroidSdk = false)
    public static class ShadowNativeMemoryChunk {
        private static final TreeMap<Long, byte[]> CHUNKS = new TreeMap<>();
        private static long sNext = 1 << 20;

        @Implementation
        protected static synchronized long nativeAllocate(int size) {
            long address = sNext;
            sNext += size + 4096;
            CHUNKS.put(address, new byte[size]);
            return address;
        }

        @Implementation
        protected static synchronized void nativeFree(long address) {
            CHUNKS.remove(address);
        }

        @Implementation
        protected static synchronized void nativeCopyToByteArray(long address, byte[] array, int offset, int count) {
            Map.Entry<Long, byte[]> chunk = CHUNKS.floorEntry(address);
            System.arraycopy(chunk.getValue(), (int) (address - chunk.getKey()), array, offset, count);
        }

        @Implementation
        protected static synchronized void nativeCopyFromByteArray(long address, byte[] array, int offset, int count) {
            Map.Entry<Long, byte[]> chunk = CHUNKS.floorEntry(address);
            System.arraycopy(array, offset, chunk.getValue(), (int) (address - chunk.getKey()), count);
        }

        @Implementation
        protected static synchronized void nativeMemcpy(long destination, long source, int count) {
            byte[] bytes = new byte[count];
            nativeCopyToByteArray(source, bytes, 0, count);
            nativeCopyFromByteArray(destination, bytes, 0, count);
        }

        @Implementation
        protected static synchronized byte nativeReadByte(long address) {
            Map.Entry<Long, byte[]> chunk = CHUNKS.floorEntry(address);
            return chunk.getValue()[(int) (address - chunk.getKey())];
        }
    }
}
