package com.ti.dvt.server4;

import java.util.Vector;

/**
 *  Maps between Controllers and integer index values
 *  Used to allow efficient communication between the
 *  controllers and the server (asynchronous messages
 *  use integer index values to identify the originating
 *  controller)
 */

public class ControllerMap {

    /**
     * Tracing is on only when this system property is exactly "true". It is read once, when the
     * class loads.
     */
    public static String traceEnable = System.getProperty("xdc.rov.traceEnable");
    // for timestamp function
    public static long prevTime  = 0;
    public static long startTime = 0;


    // Set of active controllers mapping index values to controllers
    // Entries are never removed from this list, only set to null
    private static Vector<ROVController> controllers = new Vector<ROVController>();

    /**
     * Add a controller to the Controller Map
     * @param controller
     * @return
     */
    public static int addController(ROVController controller)
    {
        // if the controller already exists: return cur index
        for (int i = 0; i < controllers.size(); i++) {
            // Compares by identity, not equals. Adding the same object again returns its existing
            // index and adds no duplicate.
            if (controllers.get(i) == controller) {
                return (i);
            }
        }

        // otherwise we need to create a new entry
        controllers.add(controller);
        // Removed slots are never reused, so each new controller grows the vector by one.
        return (controllers.size()-1);
    }

    /**
     * Returns a controller that should already be defined
     * Returns null if the controller has been removed.
     *
     * @param controllerIndex
     * @return
     */
    public static ROVController getController(int controllerIndex)
    {
        // Returns null for a removed slot. An index outside the vector throws
        // ArrayIndexOutOfBoundsException.
        return (controllers.get(controllerIndex));
    }

    /**
     * Set a given controller slot to null
     * Does not remove this element since that would
     * cause all controllers with indexes greater
     * than the removed controller to subtract 1 from
     * their indexes
     *
     * @param controllerIndex
     */
    public static void removeController(int controllerIndex)
    {
        // -1 is ignored. Any other out-of-range index throws from Vector.set.
        if (controllerIndex == -1) return;
        controllers.set(controllerIndex, null);
    }

    ////////////////////////////////////////////////
    // Debugging support
    ////////////////////////////////////////////////

    /**
     * Print diagnostic messages using a constant header
     * Used for debug/diagnostic messages
     *
     * @param str
     */
    public static void debugPrint(String str)
    {
        if (traceEnable != null && traceEnable.equals("true")) {
            System.out.println("[Controller] " + str);
        }
    }

    /**
     * Print the running time along with the time since the last event
     * Used for latency profiling purposes
     * @param msg
     */
    public static void timestamp(String msg)
    {
        // how long since we printed a message?
        long span = 0;
        long curTime = System.currentTimeMillis();
        // prevTime 0 means no earlier call, so span stays 0 and startTime is set. A first call at
        // time T prints "(0ms) 0ms". A call 200 ms later prints "(200ms) 200ms".
        if (prevTime != 0) {
            span = curTime - prevTime;
        }

        // save starting time at the first event
        if (prevTime == 0) {
            startTime = curTime;
        }

        // how long since we started
        long runningTime = curTime - startTime;

        // print my running(for ever) span(last) msg
        debugPrint("+++ (" + runningTime + "ms) " + span + "ms: " + msg);

        // remember our span value
        prevTime = curTime;
    }

}
