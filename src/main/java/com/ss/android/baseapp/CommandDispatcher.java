package com.ss.android.baseapp;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the server's commands (cmdId, name, data) that the network layer receives to the command
 * handlers. Commands are kept until the app is next resumed and delivered then, in order.
 */
public class CommandDispatcher {
    public interface ICommandHandler {
        void handleCommand(long cmdId, String command, JSONObject data);
    }

    private static final CommandDispatcher sInstance = new CommandDispatcher();

    private final CopyOnWriteArrayList<ICommandHandler> mHandlers = new CopyOnWriteArrayList<>();
    private final List<Object[]> mPending = new ArrayList<>();

    public static CommandDispatcher getInstance() {
        return sInstance;
    }

    public void addCommandHandler(ICommandHandler handler) {
        if (handler != null) {
            mHandlers.addIfAbsent(handler);
        }
    }

    /** Called by the network layer for each command it receives. */
    public void onCommand(long cmdId, String command, JSONObject data) {
        synchronized (mPending) {
            mPending.add(new Object[]{cmdId, command, data});
        }
    }

    public void onResume() {
        List<Object[]> commands;
        synchronized (mPending) {
            commands = new ArrayList<>(mPending);
            mPending.clear();
        }
        for (Object[] c : commands) {
            for (ICommandHandler handler : mHandlers) {
                handler.handleCommand((Long) c[0], (String) c[1], (JSONObject) c[2]);
            }
        }
    }
}
