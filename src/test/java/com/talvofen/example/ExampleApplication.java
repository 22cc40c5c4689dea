/*
 * Starts the example application and scans all com.talvofen packages, so the library, the example
 * controller and ExampleExceptionHandler are all registered.
 */
package com.talvofen.example;

import com.talvofen.auth.anatation.EnableAuth;
import com.talvofen.core.assets.AssetsUtil;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.web.servlet.config.annotation.ResourceHandlerRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Example app: starts the library with the session check on, and serves stored files under
 * /assets/.
 */
@SpringBootApplication(scanBasePackages = "com.talvofen")
@EnableAuth
public class ExampleApplication implements WebMvcConfigurer {

    public static void main(String[] args) {
        SpringApplication.run(ExampleApplication.class, args);
    }

    @Override
    public void addResourceHandlers(ResourceHandlerRegistry registry) {
        // URLs under /assets/ map to the locations AssetsUtil.assetsStatics returns; the upload
        // test fetches stored files back this way.
        registry.addResourceHandler("/assets/**").addResourceLocations(AssetsUtil.assetsStatics());
    }
}
