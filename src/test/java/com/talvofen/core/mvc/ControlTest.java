/*
 * Checks how Control.success turns values into responses, using a plain Control with no Spring
 * context. A JSON string becomes the data tree, other text is wrapped, and false means failure. A
 * stream is sent with its length, and a missing file fails.
 */
package com.talvofen.core.mvc;

import com.fasterxml.jackson.databind.JsonNode;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.F;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;
import org.springframework.core.io.InputStreamResource;
import org.springframework.util.StreamUtils;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

class ControlTest {

    private final Control control = new Control();

    @Test
    void valuesBecomeResults() {
        // A Left string that parses as JSON becomes the data itself, so a reads back as 1.
        SimpleResult json = (SimpleResult) control.success(F.Either.Left("{\"a\":1}")).getBody();
        assertEquals(1, ((JsonNode) json.getData()).get("a").asInt());
        // Text that is not JSON is placed under a value field, giving {"value":"plain"}.
        SimpleResult plain = (SimpleResult) control.success(F.Either.Left("plain")).getBody();
        assertEquals("plain", ((JsonNode) plain.getData()).get("value").asText());
        SimpleResult no = (SimpleResult) control.success(false).getBody();
        assertEquals(Error.INTERNAL_SERVER_ERROR._1, no.getCode());
        assertEquals(Error.INTERNAL_SERVER_ERROR.message, no.getMessage());
    }

    @Test
    void aStreamIsSentWithItsBytesAndLength() throws Exception {
        byte[] bytes = "hello".getBytes(StandardCharsets.UTF_8);
        Result result = control.success(new ByteArrayInputStream(bytes));
        // The length header equals the byte count, which is 5 for hello.
        assertEquals(5, result.getHeaders().getContentLength());
        assertArrayEquals(bytes, StreamUtils.copyToByteArray(((InputStreamResource) result.getBody()).getInputStream()));
    }

    @Test
    void aMissingFileGivesInternalServerError() {
        // A file that does not exist gives code 500 rather than an exception.
        SimpleResult missing = (SimpleResult) control.success(new File("target/no-such-file")).getBody();
        assertEquals(Error.INTERNAL_SERVER_ERROR._1, missing.getCode());
    }
}
