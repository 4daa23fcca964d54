package com.ss.android.article.calendar.launch;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Runs the app's own Application and screens under Robolectric. Robolectric gives the app no
 * native library folder, so Fresco's SoLoader is put in its test mode (no native libraries)
 * before the Application's onCreate initializes Fresco.
 */
public class LaunchRunner extends RobolectricTestRunner {
    public LaunchRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        sandbox.bootstrappedClass(com.facebook.soloader.SoLoader.class).getMethod("setInTestMode").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
