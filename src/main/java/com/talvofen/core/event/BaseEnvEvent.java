/*
 * Listens for Spring Boot's ApplicationPreparedEvent and passes the application context to
 * Boot.setContext before loading configuration from that context. An IOException from loading is
 * rethrown unchecked, so it surfaces out of the listener.
 */
package com.talvofen.core.event;

import com.talvofen.core.Boot;
import com.talvofen.core.config.ConfigManager;

import java.io.IOException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.context.event.ApplicationPreparedEvent;
import org.springframework.context.ApplicationListener;

public class BaseEnvEvent implements ApplicationListener<ApplicationPreparedEvent> {

    private static final Logger logger = LoggerFactory.getLogger(BaseEnvEvent.class);


    @Override
    public void onApplicationEvent(ApplicationPreparedEvent event) {
        try {
            Boot.setContext(event.getApplicationContext());

            ConfigManager.ref().init(event.getApplicationContext());

        } catch (IOException e) {
            throw new RuntimeException("ConfigManager init error! ", e);
        }
    }
}
