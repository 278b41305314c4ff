package xdc.tools;

/**
 * Stand-in for the XDC tools' server channel; the stand-in Server passes its
 * commands and replies in memory, so this carries nothing.
 */
public class ServerSocket {
}
