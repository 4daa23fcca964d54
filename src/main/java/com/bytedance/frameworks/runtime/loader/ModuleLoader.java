package com.bytedance.frameworks.runtime.loader;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ModuleLoader {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Loads each named class through the class loader of ModuleLoader, creates it and calls init, in list
     * order. Missing or uncreatable classes are printed and skipped. A class that is not a Module
     * throws ClassCastException and stops the loop.
     */
    public static void loadMoudles(List<String> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, 12750, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, 12750, new Class[]{List.class}, Void.TYPE);
            return;
        }
        for (String className : list) {
            try {
                ((Module) ModuleLoader.class.getClassLoader().loadClass(className).newInstance()).init();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException instantiationException) {
                instantiationException.printStackTrace();
            } catch (IllegalAccessException illegalAccessException) {
                illegalAccessException.printStackTrace();
            }
        }
    }
}
