package com.ti.rta.support.file;

/**
 * Stand-in for the host's file lookup helper; only its class is named (it is
 * handed to the viewer server).
 */
public class FileLookup {
}
