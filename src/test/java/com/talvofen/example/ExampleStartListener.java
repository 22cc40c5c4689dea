/*
 * Logs, when excute is called, the array of locations that AssetsUtil.assetsStatics returns;
 * getOrder reports 0 as this hook's order value.
 */
package com.talvofen.example;

import com.talvofen.core.AbstractStartListener;
import com.talvofen.core.assets.AssetsUtil;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * Example startup hook: logs where stored files are served from.
 */
@Component
public class ExampleStartListener extends AbstractStartListener {

    private static final Logger logger = LoggerFactory.getLogger(ExampleStartListener.class);

    @Override
    public void excute() {
        // Arrays.toString gives the elements bracketed and comma-separated, or the text null if
        // the array itself is null.
        logger.info("Assets served from {}", Arrays.toString(AssetsUtil.assetsStatics()));
    }

    @Override
    public int getOrder() {
        return 0;
    }
}
