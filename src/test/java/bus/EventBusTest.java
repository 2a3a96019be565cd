package bus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** One bus for the whole app: a post reaches the registered handlers of its type only. */
@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    static class Subscriber {
        final List<Object> received = new ArrayList<>();
        final List<Thread> threads = new ArrayList<>();

        @Subscribe
        public void onText(String event) {
            received.add(event);
            threads.add(Thread.currentThread());
        }

        @Subscribe
        public void onNumber(Integer event) {
            received.add(event);
        }
    }

    @Test
    public void deliversByTypeOnTheMainThreadUntilUnregistered() throws InterruptedException {
        Subscriber subscriber = new Subscriber();
        // Screens with isBusNeeded() but no handler register too.
        Object withoutHandlers = new Object();
        EventBus.getDefault().register(subscriber);
        EventBus.getInstance().register(withoutHandlers);

        EventBus.getInstance().post("changed");
        EventBus.getDefault().post(7);
        EventBus.getInstance().post(1.5f);
        assertEquals(List.of("changed", 7), subscriber.received);

        // A scan posts from a worker thread; the handler runs on the main thread.
        Thread worker = new Thread(() -> EventBus.getInstance().post("scanned"));
        worker.start();
        worker.join();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("changed", 7, "scanned"), subscriber.received);
        assertEquals(Looper.getMainLooper().getThread(), subscriber.threads.get(1));

        EventBus.getInstance().unregister(subscriber);
        EventBus.getInstance().unregister(withoutHandlers);
        EventBus.getInstance().post("after");
        assertEquals(3, subscriber.received.size());
    }
}
