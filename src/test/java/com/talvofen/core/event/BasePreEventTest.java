/*
 * Checks that BasePreEvent, on application ready, runs every AbstractStartListener bean in the
 * event's context from the highest order down. It hands each listener that context and runs its
 * own excute last. Each listener records its order and whether getCtx() returned the test context.
 */
package com.talvofen.core.event;

import com.talvofen.core.AbstractStartListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.GenericApplicationContext;

import static org.junit.jupiter.api.Assertions.assertEquals;

class BasePreEventTest {

    private final List<String> runs = new ArrayList<>();
    private final GenericApplicationContext ctx = new GenericApplicationContext();

    private AbstractStartListener listener(int order) {
        return new AbstractStartListener() {
            @Override
            public void excute() {
                runs.add(order + (getCtx() == ctx ? " with ctx" : " without ctx"));
            }

            @Override
            public int getOrder() {
                return order;
            }
        };
    }

    @Test
    void listenersRunHighestOrderFirstThenTheEventItself() {
        // The registration order low, high, middle differs from the expected 9, 4, 1, so only
        // getOrder can produce the run order.
        ctx.registerBean("low", AbstractStartListener.class, () -> listener(1));
        ctx.registerBean("high", AbstractStartListener.class, () -> listener(9));
        ctx.registerBean("middle", AbstractStartListener.class, () -> listener(4));
        ctx.refresh();
        BasePreEvent event = new BasePreEvent() {
            @Override
            public void excute(ApplicationContext applicationContext) {
                runs.add("event");
            }
        };
        // The event is fed by hand with the refreshed context; Duration.ZERO only fills the ready
        // event's time-taken argument.
        event.onApplicationEvent(new ApplicationReadyEvent(new SpringApplication(), new String[0], ctx, Duration.ZERO));
        assertEquals(Arrays.asList("9 with ctx", "4 with ctx", "1 with ctx", "event"), runs);
    }
}
