package com.ti.dvt.symbolmanager;

/**
 * Stand-in for the debugger's symbol file: the loaded program's file.
 */
public class SymbolFile {
    private String fileName;

    public SymbolFile(String fileName) {
        this.fileName = fileName;
    }

    public String getSymbolFileName() {
        return fileName;
    }
}
