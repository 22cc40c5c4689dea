/*
 * Logs, when excute receives the application context, its id and its bean definition count; as a
 * Spring component it is picked up by component scanning.
 */
package com.talvofen.example;

import com.talvofen.core.event.BasePreEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.stereotype.Component;

/**
 * Example ready hook: runs the startup hooks, then logs that the app is ready.
 */
@Component
public class ExampleReadyEvent extends BasePreEvent {

    private static final Logger logger = LoggerFactory.getLogger(ExampleReadyEvent.class);

    @Override
    public void excute(ApplicationContext ctx) {
        // The count covers registered bean definitions, not created bean instances.
        logger.info("{} ready with {} beans", ctx.getId(), ctx.getBeanDefinitionCount());
    }
}
