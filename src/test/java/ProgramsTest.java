/*
 * Runs each console program's main method with System.out captured and checks the text it prints.
 * output puts a byte buffer in place of the stream, runs the program and restores the old stream
 * in a finally block, so a program that throws does not leave later tests printing into the
 * buffer. Each test looks for exact substrings, newlines and indentation included, so any change
 * to the programs' print format breaks these checks.
 */
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** The console programs, run as their README commands run them (here in stubs/programs). */
public class ProgramsTest {

    /**
     * Like Runnable but allowed to throw, so a main method that declares checked exceptions can be
     * passed as a lambda.
     */
    interface Program {
        void run() throws Exception;
    }

    static String output(Program program) throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            program.run();
        } finally {
            // Restored even when the program throws, before the captured text is returned.
            System.setOut(out);
        }
        return printed.toString();
    }

    @Test
    void controllerTestPrintsTheTreeAndEveryTabTwice() throws Exception {
        String printed = output(() -> ControllerTest.main(new String[] {"TaskTest1.xml"}));
        assertTrue(printed.contains("\n        Task Basic Detailed Raw\n"), printed);
        // Only the text after the second-pass marker is searched, so the asserts below show the
        // tabs were filled on the second pass as well as the first.
        String secondPass = printed.substring(printed.indexOf("Second Pass..."));
        assertTrue(secondPass.contains("  Basic\n    Node: task0\n      priority    1\n"), printed);
        assertTrue(secondPass.contains("    Node: heap0\n      totalSize    4096\n      totalFreeSize    3072\n"
                                       + "      Node: block0\n        size    1024\n"), printed);
        // No tab may report missing data in either pass.
        assertFalse(printed.contains("Data Not Available"), printed);
    }

    @Test
    void serverTestListsTheModulesOfWorld() throws Exception {
        String printed = output(() -> ServerTest.main(new String[0]));
        assertTrue(printed.contains("Response: \nti.sysbios.ipc.Semaphore\nti.sysbios.knl.Task\n"), printed);
    }

    @Test
    void multiInstTestGetsAnAnswerFromEachServer() throws Exception {
        String printed = output(() -> MultiInstTest.main(new String[0]));
        // Each server answers with the program it was given, so the two answers are not mixed up.
        assertTrue(printed.contains("Response from server 1: \nCan't read the program V:\\cmcc\\avala-h03x\\src\\ti\\sysbios\\knl\\tests\\debug\\TaskTest1.x64"), printed);
        assertTrue(printed.contains("Response from server 2: \nCan't read the program V:\\cmcc\\avala-h03x\\src\\ti\\sysbios\\ipc\\tests\\debug\\SemaphoreTest3.x64"), printed);
    }
}
