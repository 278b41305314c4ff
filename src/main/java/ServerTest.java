import xdc.tools.Server;

/**
 * Test ROV Server
 *
 */
public class ServerTest {
    /**
     * Start the server and then send it a query
     * @param args
     */
    public static void main(String[] args) {
        String[] args1 = new String[] {"hello", "world"};

        Server rovServer1 = new Server("xdc.rov.server", args1);
        rovServer1.start();

        // Gives the server 500 ms after start before the first command is written.
        try {
            Thread.sleep(500);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("Server Started");

        String response = "";
        rovServer1.write("lm");
        response = rovServer1.read();
        System.out.println("Response: \n" + response);
    }
}
