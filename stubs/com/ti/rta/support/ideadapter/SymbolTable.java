package com.ti.rta.support.ideadapter;

import com.ti.dvt.ideadapter.IDECPU;

import xdc.rov.ISymbolTable;

/**
 * Stand-in for the host's symbol table of a debug session's program.
 */
public class SymbolTable implements ISymbolTable {
    public SymbolTable(IDECPU cpu) {
    }
}
