/*
 * Lets controllers build responses through a fluent builder that yields Result rather than a plain
 * ResponseEntity. status(int) wraps Spring's own ResponseEntity builder in Builder. Each header
 * method forwards to that builder and returns the wrapper, so a chain keeps going. body() lets
 * Spring build the entity, then copies its body, headers and status into a new Result.
 */
package com.talvofen.core.mvc;

import java.net.URI;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.util.function.Consumer;

import org.springframework.http.CacheControl;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.MultiValueMap;

/**
 * The response of a controller: a ResponseEntity, so Spring MVC sends its status, headers and
 * body.
 */
public class Result<T> extends ResponseEntity<T> {

    /**
     * Used by Builder.body to copy an entity Spring has already built; the status arrives as a
     * plain int.
     */
    public Result(T body, MultiValueMap<String, String> headers, int status) {
        super(body, headers, status);
    }

    public static BodyBuilder ok() {
        return status(200);
    }

    public static BodyBuilder status(int status) {
        return new Builder(ResponseEntity.status(status));
    }

    /**
     * Only these four methods are redeclared with Result's BodyBuilder as their return type.
     * Through this interface, only they keep a chain such as ok().contentType(t).body(x) typed as
     * Result; the other inherited header methods return Spring's builder type.
     */
    public interface BodyBuilder extends ResponseEntity.BodyBuilder {
        @Override
        BodyBuilder headers(HttpHeaders headers);

        @Override
        BodyBuilder contentLength(long contentLength);

        @Override
        BodyBuilder contentType(MediaType contentType);

        @Override
        <T> Result<T> body(T body);
    }

    /**
     * Collects status and headers in a ResponseEntity builder, and turns what it builds into a
     * Result.
     */
    private static class Builder implements BodyBuilder {
        /**
         * The Spring builder that collects status and headers; Builder keeps no state of its own
         * and only forwards to it.
         */
        private final ResponseEntity.BodyBuilder builder;

        private Builder(ResponseEntity.BodyBuilder builder) {
            this.builder = builder;
        }

        @Override
        public BodyBuilder header(String headerName, String... headerValues) {
            builder.header(headerName, headerValues);
            return this;
        }

        @Override
        public BodyBuilder headers(HttpHeaders headers) {
            builder.headers(headers);
            return this;
        }

        @Override
        public BodyBuilder headers(Consumer<HttpHeaders> headersConsumer) {
            builder.headers(headersConsumer);
            return this;
        }

        @Override
        public BodyBuilder allow(HttpMethod... allowedMethods) {
            builder.allow(allowedMethods);
            return this;
        }

        @Override
        public BodyBuilder eTag(String etag) {
            builder.eTag(etag);
            return this;
        }

        @Override
        public BodyBuilder lastModified(ZonedDateTime lastModified) {
            builder.lastModified(lastModified);
            return this;
        }

        @Override
        public BodyBuilder lastModified(Instant lastModified) {
            builder.lastModified(lastModified);
            return this;
        }

        @Override
        public BodyBuilder lastModified(long lastModified) {
            builder.lastModified(lastModified);
            return this;
        }

        @Override
        public BodyBuilder location(URI location) {
            builder.location(location);
            return this;
        }

        @Override
        public BodyBuilder cacheControl(CacheControl cacheControl) {
            builder.cacheControl(cacheControl);
            return this;
        }

        @Override
        public BodyBuilder varyBy(String... requestHeaders) {
            builder.varyBy(requestHeaders);
            return this;
        }

        @Override
        public BodyBuilder contentLength(long contentLength) {
            builder.contentLength(contentLength);
            return this;
        }

        @Override
        public BodyBuilder contentType(MediaType contentType) {
            builder.contentType(contentType);
            return this;
        }

        @Override
        public <T> Result<T> build() {
            // build() is body(null), so a response without a body is still a Result.
            return body(null);
        }

        @Override
        public <T> Result<T> body(T body) {
            // Spring builds the entity first so its headers and status are settled; the three
            // parts are then copied into a Result, and the status is kept as its number.
            ResponseEntity<T> entity = builder.body(body);
            return new Result<>(entity.getBody(), entity.getHeaders(), entity.getStatusCodeValue());
        }
    }
}
