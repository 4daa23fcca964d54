package com.bytedance.bdp;

/**
 * The kind of the runners that ThreadPools builds as it loads; the runners add no members.
 */
interface TaskRunner {
}
