package app;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;

import io.reactivex.schedulers.Schedulers;
import stubs.backend.FleetBackend;

/** The backend stand-in on port 8089 for a whole test class; the app's timers end with each test. */
public abstract class BackendTest {
    static FleetBackend backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = FleetBackend.start(8089);
    }

    @After
    public void stopTimers() {
        endTimers();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Timers that the app left running (polling, refreshes) end. */
    static void endTimers() {
        Schedulers.shutdown();
        Schedulers.start();
    }

    /** The code in the stand-in's last mail to the address. */
    static String code(String email) {
        return backend.lastMail(email).replaceAll("\\D", "");
    }
}
