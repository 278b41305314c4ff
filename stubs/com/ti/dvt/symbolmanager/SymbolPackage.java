package com.ti.dvt.symbolmanager;

/**
 * Stand-in for the debugger's symbol package: the symbol files of a loaded program.
 */
public class SymbolPackage {
    private SymbolFile[] files;

    public SymbolPackage(SymbolFile[] files) {
        this.files = files;
    }

    public SymbolFile[] getSymbolFiles() {
        return files;
    }
}
