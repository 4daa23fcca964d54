package com.ss.android.article.calendar.launch;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Runs the app's own Application and screens under Robolectric. Robolectric gives the app no
 * native library folder, so Fresco's SoLoader is put in its test mode (no native libraries)
 * before the Application's onCreate initializes Fresco. Each test class gets a sandbox of its own, as
 * the app gets a fresh process on each start: the app's static state (settings, the signed-in user,
 * singletons) does not carry over from one class's run of the app to the next.
 */
public class LaunchRunner extends RobolectricTestRunner {
    public LaunchRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        // A name no class has, distinct for each test class: the sandbox cache keys on this configuration.
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(getTestClass().getName() + "$OwnSandbox")
                .build();
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        sandbox.bootstrappedClass(com.facebook.soloader.SoLoader.class).getMethod("setInTestMode").invoke(null);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
