package com.bytedance.bdp;

/** Host service that turns a launch source (AppInfo's launch_from) into the host's scene code; null when it knows none. */
public interface LaunchSceneService {
    String resolve(String launchFrom);
}
