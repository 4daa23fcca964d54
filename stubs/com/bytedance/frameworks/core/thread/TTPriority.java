/*
 * Stand-in for the maker's thread SDK type TTPriority (not served by any registry), written from
 * the app's callers: the priority of a task (a larger value runs first) and the kind of pool it
 * runs on.
 */
package com.bytedance.frameworks.core.thread;

public interface TTPriority {
    enum Priority {
        LOW(0), NORMAL(1), HIGH(2), IMMEDIATE(3);

        private final int value;

        Priority(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    enum ThreadType {
        DEFAULT(0), API(1);

        private final int value;

        ThreadType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    Priority getPriority();
}
