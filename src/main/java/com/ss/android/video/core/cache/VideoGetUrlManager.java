/*
 * Runs queued GetPlayUrlThread fetches one at a time, newest first. push adds a task to a bounded
 * LIFO stack and starts it at once if nothing is running. isRunning then stays set until runNext
 * is called, which the controller does 100 ms after each fetch result or failure message. When the
 * stack is full, the oldest pending task is discarded, so the videos requested most recently are
 * fetched first.
 */
package com.ss.android.video.core.cache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.ss.android.video.core.fetcher.GetPlayUrlThread;

import java.util.LinkedList;

public class VideoGetUrlManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Because the size is checked before adding, the stack can hold six tasks: at size 5 a push
     * makes 6, and at size 6 one is removed and one added.
     */
    private static final int MAX_STACK_SIZE = 5;

    /**
     * Set when a task starts and cleared only by runNext, so at most one fetch started here runs
     * at a time.
     */
    private boolean isRunning;

    private VideoStack mStack = new VideoStack();

    public VideoGetUrlManager() { }

    public void push(GetPlayUrlThread thread) {
        if (PatchProxy.isSupport(new Object[]{thread}, this, changeQuickRedirect, false, 55763, new Class[]{GetPlayUrlThread.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{thread}, this, changeQuickRedirect, false, 55763, new Class[]{GetPlayUrlThread.class}, void.class);
        } else {
            mStack.push(thread);
            run();
        }
    }

    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55764, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55764, new Class[0], void.class);
        } else {
            // The size check comes first because pop calls removeFirst, which throws on an empty
            // list.
            if (!isRunning && mStack.size() > 0) {
                isRunning = true;
                GetPlayUrlThread mUrlTask = mStack.pop();
                mUrlTask.start();
            }
        }
    }

    public void runNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55765, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55765, new Class[0], void.class);
        } else {
            // Clearing the flag first lets run start the newest pending task, if there is one.
            isRunning = false;
            run();
        }
    }
    
    class VideoStack {

        public static ChangeQuickRedirect changeQuickRedirect;

        private LinkedList<GetPlayUrlThread> listStack = new LinkedList<>();

        public VideoStack() {};

        public void push(GetPlayUrlThread thread) {
            if (PatchProxy.isSupport(new Object[]{thread}, this, changeQuickRedirect, false, 55766, new Class[]{GetPlayUrlThread.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{thread}, this, changeQuickRedirect, false, 55766, new Class[]{GetPlayUrlThread.class}, void.class);
            } else {
                // New tasks go to the head and old ones leave from the tail, so the request
                // dropped is always the oldest one waiting.
                if (listStack.size() > MAX_STACK_SIZE)
                    listStack.removeLast();
                listStack.addFirst(thread);
            }
        }

        public GetPlayUrlThread pop() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55767, new Class[0], GetPlayUrlThread.class)) {
                return (GetPlayUrlThread) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55767, new Class[0], GetPlayUrlThread.class);
            } else {
                return listStack.removeFirst();
            }
        }

        public boolean empty() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55768, new Class[0], Boolean.TYPE)) {
                return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55768, new Class[0], Boolean.TYPE);
            } else {
                return listStack.isEmpty();
            }
        }

        public int size() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 55769, new Class[0], Integer.TYPE)) {
                return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 55769, new Class[0], Integer.TYPE);
            } else {
                return listStack.size();
            }
        }

    }
}
