package com.bytedance.common.plugin.framework.compat;

import android.os.Build;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The CPU ABIs this device runs, most preferred first, for picking a plug-in's native libraries.
 */
public class SupportedArchitectures {
    public static Set<String> getAbis() {
        return new LinkedHashSet<>(Arrays.asList(Build.SUPPORTED_ABIS));
    }
}
