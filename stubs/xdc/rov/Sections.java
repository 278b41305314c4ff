package xdc.rov;

/**
 * Stand-in for the viewer server's target memory sections; only its class is named
 * (it is handed to the viewer server).
 */
public class Sections {
}
