/*
 * Once the application is ready, runs every OnStartListener bean with the context, then the
 * subclass's own excute.
 */
package com.talvofen.core.event;

import com.talvofen.core.OnStartListener;

import java.util.Comparator;

import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationListener;
import org.springframework.core.Ordered;

public abstract class BasePreEvent extends BaseEvent implements ApplicationListener<ApplicationReadyEvent> {

    @Override
    public void onApplicationEvent(ApplicationReadyEvent event) {
        addStarts(event.getApplicationContext());
        excute(event.getApplicationContext());
    }

    public void addStarts(ApplicationContext ctx){
        ctx.getBeansOfType(OnStartListener.class).values()
                .stream()
                .sorted(Comparator.comparing(Ordered::getOrder).reversed()).forEach(start -> {
            start.setCtx(ctx);
            start.excute();
        });
    }
}
