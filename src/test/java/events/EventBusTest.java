package events;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.rx.disposables.Cancellable;
import app.rx.disposables.CompositeDisposable;
import bus.BusSubscriber;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {

    @Test
    public void subscribersGetTheirTypeUntilCancelled() throws Exception {
        List<Integer> codes = new ArrayList<>();
        CompositeDisposable group = new CompositeDisposable();
        EventBus.getDefault().toObservable(MessageEvent.class).subscribe(new BusSubscriber<MessageEvent>() {
            @Override
            public void onSubscribe(Cancellable d) {
                group.add(d);
            }

            @Override
            public void onEvent(MessageEvent event) {
                codes.add(event.getCode());
            }
        });
        EventBus.getDefault().post(new MessageEvent(100, "refresh"));
        EventBus.getDefault().post("not a message event");
        Thread poster = new Thread(() -> EventBus.getDefault().post(new MessageEvent(101, "top")));
        poster.start();
        poster.join();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(100, 101), codes);

        group.dispose();
        EventBus.getDefault().post(new MessageEvent(200, "refresh"));
        assertEquals(List.of(100, 101), codes);

        EventBus.getDefault().observe(MessageEvent.class).subscribe(new BusSubscriber<MessageEvent>() {
            @Override
            public void onSubscribe(Cancellable d) {
                group.add(d);
            }

            @Override
            public void onEvent(MessageEvent event) {
                codes.add(event.getCode());
            }
        });
        EventBus.getDefault().post(new MessageEvent(300, "late"));
        assertEquals(List.of(100, 101), codes);
    }
}
