package com.ti.rta.support.ideadapter;

import com.ti.dvt.ideadapter.IDECPU;

import xdc.rov.IMemoryImage;

/**
 * Stand-in for the host's target memory reader of a debug session.
 */
public class MemoryImage implements IMemoryImage {
    public MemoryImage(IDECPU cpu) {
    }
}
