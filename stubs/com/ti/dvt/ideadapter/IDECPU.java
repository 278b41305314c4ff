package com.ti.dvt.ideadapter;

/**
 * Stand-in for the debugger's session of one CPU, as the IDE hands it to the plug-in.
 * Events are numbered: 0 SYMBOLS_LOADED, 1 SYMBOLS_UNLOADED, 2 CPU_HALTED,
 * 3 CPU_RUNNING, 5 CPU_CONNECTED, 8 CPU_PROGRAM_LOADED,
 * 10 CPU_START_PROGRAM_LOADING, 11 CPU_DISCONNECTING.
 */
public interface IDECPU {

    /** Receives the session's events. */
    interface IIDECPUEventListener {
        void onIDECPUEvent(int event);
    }

    void addEventListener(IIDECPUEventListener listener);

    void removeEventListener(IIDECPUEventListener listener);

    boolean isTargetConnected();

    boolean isTargetSuspended();

    int getCPUSubFamily();
}
