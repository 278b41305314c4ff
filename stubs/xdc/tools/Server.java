package xdc.tools;

import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;

import xdc.rov.ViewerServer;

/**
 * Stand-in for the XDC tools' script server: runs a named server program on a
 * thread of its own and hands it one command at a time, one reply a command.
 * The one program served here is "xdc.rov.server" (xdc.rov.ViewerServer).
 */
public class Server {
    /** Queued as the last reply of a server that died of an exception. */
    private static final String DIED = new String("died");

    private String name;
    private String[] args;
    private LinkedBlockingQueue<String> commands = new LinkedBlockingQueue<String>();
    private LinkedBlockingQueue<String> replies = new LinkedBlockingQueue<String>();
    private Thread thread;

    public Server(String name, String[] args) {
        this.name = name;
        this.args = args;
    }

    /**
     * The channel, properties and classes are what the real server hands its
     * program; the stand-in program needs none of them.
     */
    public Server(String name, String[] args, ServerSocket socket, Properties properties, Class<?>[] classes) {
        this(name, args);
    }

    public void start() {
        thread = new Thread(new Runnable() {
            public void run() {
                serve();
            }
        }, name);
        thread.setDaemon(true);
        thread.start();
    }

    public void write(String command) {
        commands.add(command);
    }

    /**
     * Blocks for the server's next reply.
     * @return the reply, or null once the server has died of an exception
     */
    public String read() {
        try {
            String reply = replies.take();
            if (reply == DIED) {
                replies.add(DIED);
                return null;
            }
            return reply;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void stop() {
        thread.interrupt();
    }

    private void serve() {
        try {
            if (!name.equals("xdc.rov.server")) {
                throw new IllegalArgumentException("No server program " + name);
            }
            ViewerServer program = new ViewerServer(args);
            String started = program.start();
            if (started != null) {
                replies.add(started);
            }
            while (true) {
                String command = commands.take();
                replies.add(program.execute(command));
                if (command.equals("q")) {
                    return;
                }
            }
        } catch (InterruptedException e) {
            // stopped
        } catch (Exception e) {
            e.printStackTrace();
            replies.add(DIED);
        }
    }
}
