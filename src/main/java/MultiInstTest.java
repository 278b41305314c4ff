import xdc.tools.Server;

/**
 * Test for multiple simultaneous RTOS Object Viewer instances
 *
 */
public class MultiInstTest {

    /**
     * Create two ROV server processes and issue commands
     * after waiting #s of seconds between
     * starting A and starting B
     */
    public static void main(String[] args) {
        // server arguments
        String[] args1;
        String[] args2;
        String debug = "";

        // waitForA: if true, wait seconds before starting process B
        boolean waitForA = true;

        // modify this
        debug = "V:\\cmcc\\avala-h03x\\src\\ti\\sysbios\\knl\\tests\\debug\\TaskTest1.x64";
        // Arguments are "3", the executable path, and a dump file named by appending "_dump.xml"
        // to that path.
        args1 = new String[] {"3", debug, debug + "_dump.xml"};

        // modify this
        debug = "V:\\cmcc\\avala-h03x\\src\\ti\\sysbios\\ipc\\tests\\debug\\SemaphoreTest3.x64";
        args2 = new String[] {"3", debug, debug + "_dump.xml"};

        // Say what we're doing
        System.out.println("Creating and starting server 1");

        // Create and start server 1
        Server rovServer1 = new Server("xdc.rov.server", args1);
        rovServer1.start();

        // if waiting is enabled: wait 15 seconds before starting process 2
        if (waitForA) {
            // With waitForA true, server 1 runs alone for 15000 ms before server 2 is created.
            System.out.println("Waiting 15 seconds....");
            try {
                Thread.sleep(15000);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("...Done waiting");
        }

        // Fire up server 2
        System.out.println("Creating and starting server 2");

        Server rovServer2 = new Server("xdc.rov.server", args2);
        rovServer2.start();

        // Send a command to each
        String response = "";
        // The same command goes to both servers. Each write is followed by its read before the
        // other server is addressed.
        rovServer1.write("m ti.sysbios.ipc.Semaphore Basic");
        response = rovServer1.read();
        System.out.println("Response from server 1: \n" + response);

        rovServer2.write("m ti.sysbios.ipc.Semaphore Basic");
        response = rovServer2.read();
        System.out.println("Response from server 2: \n" + response);
    }
}
