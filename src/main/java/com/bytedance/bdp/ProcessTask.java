package com.bytedance.bdp;

/**
 * The launch of this mini-app process: which kind of process it is (1 or 2), and whether its launch
 * option is enabled and in debug (HostLaunchInfo.getLaunchMode reads them). Until a launch sets
 * them, the process is of no kind and neither is on.
 */
public class ProcessTask {
    private static final ProcessTask INSTANCE = new ProcessTask();

    private volatile int processType;
    private volatile boolean enabled;
    private volatile boolean debug;

    public static ProcessTask getInstance() {
        return INSTANCE;
    }

    public int getProcessType() {
        return processType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isDebug() {
        return debug;
    }

    private volatile String launchState = "cold";
    private volatile String stage;
    private volatile String installResult;

    /** How this launch of the game goes: "cold" until its launch succeeded, "hot" after. */
    public String getLaunchState() {
        return launchState;
    }

    public void onLaunchSuccess() {
        launchState = "hot";
    }

    /** The launch's current stage (loading the game script, rendering). */
    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setInstallResult(String result, String message) {
        installResult = message == null || message.isEmpty() ? result : result + ":" + message;
    }

    /** The game's main script ran: the launch is rendering. */
    public void onGameJsLoaded() {
        stage = "js_loaded";
    }
}
