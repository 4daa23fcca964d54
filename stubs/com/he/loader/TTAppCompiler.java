// Stand-in for the Helium game engine's code-cache compiler (com.he.loader, part of the engine, not
// served by any registry): only the callback through which it reports a compile run.
package com.he.loader;

public final class TTAppCompiler {
    private TTAppCompiler() {
    }

    public interface Callback {
        void onCompiled(int result, int succCount, int failCount);
    }
}
