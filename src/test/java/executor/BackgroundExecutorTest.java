/*
 * Hands one task to BackgroundExecutor's executor and checks that it ran on a thread other than
 * the main looper's thread.
 */
package executor;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/** Work handed to the background executor runs off the main thread. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundExecutorTest {

    @Test
    public void runsOffTheMainThread() throws InterruptedException {
        AtomicReference<Thread> thread = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // The task records its thread and releases the latch, which the test thread waits on.
        BackgroundExecutor.getExecutor().execute(() -> {
            thread.set(Thread.currentThread());
            done.countDown();
        });
        // A 5-second cap keeps the test from hanging if the task never runs; a timeout fails the
        // assert.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertNotSame(Looper.getMainLooper().getThread(), thread.get());
    }
}
