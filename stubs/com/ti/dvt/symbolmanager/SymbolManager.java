package com.ti.dvt.symbolmanager;

import com.ti.dvt.ideadapter.IDECPU;

import java.util.HashMap;

/**
 * Stand-in for the debugger's symbol manager: the symbol file of each debug
 * session's loaded program.
 */
public class SymbolManager {
    private static SymbolManager instance = new SymbolManager();

    private HashMap<IDECPU, String> symbolFiles = new HashMap<IDECPU, String>();

    public static SymbolManager get() {
        return instance;
    }

    /**
     * Returns the symbol package of the session's program, or null when none is loaded.
     * @param project not used here
     * @param cpu the debug session
     */
    public synchronized SymbolPackage getSymbolPackage(Object project, IDECPU cpu) {
        String file = symbolFiles.get(cpu);
        if (file == null) {
            return null;
        }
        return new SymbolPackage(new SymbolFile[] {new SymbolFile(file)});
    }

    public synchronized void setSymbolFile(IDECPU cpu, String fileName) {
        symbolFiles.put(cpu, fileName);
    }
}
