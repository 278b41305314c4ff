package com.ti.dvt.ideadapter;

import com.ti.dvt.symbolmanager.SymbolManager;

import java.util.Vector;

/**
 * Stand-in for the debugger: one debug session, connected and halted when made.
 * Loading a program registers it as the session's symbol file and fires
 * SYMBOLS_LOADED; disconnecting fires CPU_DISCONNECTING.
 */
public class DebugSession implements IDECPU {
    private Vector<IIDECPUEventListener> listeners = new Vector<IIDECPUEventListener>();
    private boolean connected = true;

    public void addEventListener(IIDECPUEventListener listener) {
        listeners.add(listener);
    }

    public void removeEventListener(IIDECPUEventListener listener) {
        listeners.remove(listener);
    }

    public boolean isTargetConnected() {
        return connected;
    }

    /** This session's target never runs on its own. */
    public boolean isTargetSuspended() {
        return true;
    }

    public int getCPUSubFamily() {
        return 0x64;
    }

    /**
     * Load a program: the file becomes this session's symbol file.
     * @param programFile
     */
    public void loadProgram(String programFile) {
        SymbolManager.get().setSymbolFile(this, programFile);
        fireEvent(0); // SYMBOLS_LOADED
    }

    public void disconnect() {
        connected = false;
        fireEvent(11); // CPU_DISCONNECTING
    }

    private void fireEvent(int event) {
        IIDECPUEventListener[] current = listeners.toArray(new IIDECPUEventListener[0]);
        for (int i = 0; i < current.length; i++) {
            current[i].onIDECPUEvent(event);
        }
    }
}
