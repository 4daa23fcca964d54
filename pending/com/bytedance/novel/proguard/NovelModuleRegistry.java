/*
 * Starts the novel SDK's modules in two phases, SDK init and module create, and keeps a static
 * list of modules registered in code. In each phase the code first handles one class per name in
 * NovelModuleNames.names, named com.bytedance.novel.compile_module.<name>Impl. It loads that class
 * by reflection, creates a fresh instance and calls the phase method on it. Then it calls the same
 * method on each registered module, in registration order. Every method first asks PatchProxy with
 * its own id; when a redirect is supported, the call is forwarded and the body is skipped.
 */
package com.bytedance.novel.proguard;

import com.bytedance.novel.base.NovelContext;
import com.bytedance.novel.base.NovelModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

public class NovelModuleRegistry {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, shared by both phases and never cleared. Duplicates are kept, so a module added
     * twice gets each callback twice. A module added after a phase has run does not get that
     * phase's call.
     */
    private static final List<NovelModule> modules = new ArrayList();

    public static void registerModule(NovelModule module) {
        if (PatchProxy.isSupport(new Object[]{module}, null, changeQuickRedirect, true, 15891, new Class[]{NovelModule.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{module}, null, changeQuickRedirect, true, 15891, new Class[]{NovelModule.class}, Void.TYPE);
            return;
        }
        modules.add(module);
    }

    private static List<String> moduleNames() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 15894, new Class[0], List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 15894, new Class[0], List.class);
        }
        // A fresh list is copied from the names array on each call, so the two phases iterate
        // independently. An empty array yields no reflective modules at all.
        List<String> names = new ArrayList<>();
        String[] nameArray = NovelModuleNames.names;
        for (String name : nameArray) {
            names.add(name);
        }
        return names;
    }

    public static void initSdk() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 15892, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 15892, new Class[0], Void.TYPE);
            return;
        }
        // Reading the static field forces NovelSdkHolder to be loaded and initialized before the
        // core and the modules start. The hash value itself is discarded.
        NovelSdkHolder.instance.hashCode();
        new NovelSdkCore().onSDKInit();
        for (String name : moduleNames()) {
            // For a name Foo this loads com.bytedance.novel.compile_module.FooImpl, which needs an
            // accessible no-argument constructor for newInstance.
            String path = "com.bytedance.novel.compile_module." + name + "Impl";
            try {
                Class<?> cls = Class.forName(path);
                Object instance = cls.newInstance();
                // getDeclaredMethod only sees methods declared on the Impl class itself, so an
                // inherited onSDKInit ends in NoSuchMethodException and the generic error log.
                cls.getDeclaredMethod("onSDKInit", new Class[0]).invoke(instance, new Object[0]);
            } catch (ClassNotFoundException e) {
                NovelLogger.INSTANCE.info("NovelSdkLog", "callSdkInit ClassNotFoundException so ignore module:" + name);
            } catch (IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
                NovelLogger.INSTANCE.info("NovelSdkLog", "callSdkInit error");
            }
        }
        // Registered modules run only after every reflective module has been tried.
        for (NovelModule module : modules) {
            module.onSDKInit();
        }
    }

    public static void createModules(NovelContext context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 15893, new Class[]{NovelContext.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 15893, new Class[]{NovelContext.class}, Void.TYPE);
            return;
        }
        for (String name : moduleNames()) {
            String path = "com.bytedance.novel.compile_module." + name + "Impl";
            try {
                Class<?> cls = Class.forName(path);
                // Each phase builds its own instance, so state set on an Impl during initSdk is
                // not seen here.
                Object instance = cls.newInstance();
                cls.getDeclaredMethod("onNovelModuleCreate", NovelContext.class).invoke(instance, context);
            } catch (ClassNotFoundException e) {
                NovelLogger.INSTANCE.info("NovelSdkLog", "callSdkModuleCreate so ignore module:" + name);
            } catch (IllegalAccessException | InstantiationException | NoSuchMethodException | InvocationTargetException e) {
                NovelLogger.INSTANCE.info("NovelSdkLog", "callSdkModuleCreate error");
            }
        }
        for (NovelModule module : modules) {
            module.onNovelModuleCreate(context);
        }
    }
}
