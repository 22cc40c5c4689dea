/*
 * Abstract IExcute implementation shared by event classes; it adds nothing beyond a logger.
 */
package com.talvofen.core.event;

import com.talvofen.core.IExcute;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BaseEvent implements IExcute {

    private static final Logger LOGGER = LoggerFactory.getLogger(BaseEvent.class);

}
