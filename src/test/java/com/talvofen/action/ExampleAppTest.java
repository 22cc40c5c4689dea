/*
 * Runs the example application end to end in one Spring context through MockMvc. Logging in puts
 * the name into the session, protected endpoints read it back, errors go through the registered
 * exception handlers, and uploaded files are stored, served back by url and downloaded by key. The
 * helpers log in or upload a small PDF payload and return the session or the stored fields under
 * data. The date checks use the yyyyMMdd folder for today.
 */
package com.talvofen.action;

import com.fasterxml.jackson.databind.JsonNode;
import com.talvofen.auth.anatation.Cross;
import com.talvofen.core.Boot;
import com.talvofen.core.assets.Tmp;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.core.mvc.Control;
import com.talvofen.core.mvc.Result;
import com.talvofen.example.ExampleApplication;
import com.talvofen.example.ExampleStartListener;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.Json;

import java.io.File;
import java.nio.charset.StandardCharsets;

import org.apache.commons.lang.time.FastDateFormat;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Import;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.RequestMapping;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

/**
 * The example app's jobs, run through MockMvc.
 */
@SpringBootTest(classes = ExampleApplication.class)
@AutoConfigureMockMvc
@Import(ExampleAppTest.Throwing.class)
class ExampleAppTest {

    /**
     * Registered only by this test, so the example app has no such endpoint.
     */
    @RequestMapping
    static class Throwing extends Control {
        @Cross
        @RequestMapping("/throw")
        public Result fail() {
            // An IllegalStateException has no case of its own in ExampleExceptionHandler, so it
            // maps to INTERNAL_SERVER_ERROR.
            throw new IllegalStateException("thrown by the controller");
        }
    }

    /**
     * Bytes that begin like a PDF; the tests compare stored, served and downloaded content against
     * them byte for byte.
     */
    private static final byte[] PDF = "%PDF-1.4 example".getBytes(StandardCharsets.UTF_8);

    @Autowired
    MockMvc mvc;

    @Autowired
    ApplicationContext context;

    /**
     * Each call starts a fresh session and logs in as Ann, so tests share no login state.
     */
    private MockHttpSession login() throws Exception {
        MockHttpSession session = new MockHttpSession();
        mvc.perform(get("/login").param("name", "Ann").session(session))
                .andExpect(status().isOk()).andExpect(jsonPath("$.code").value(200));
        return session;
    }

    private JsonNode upload(MockHttpSession session, String bucket) throws Exception {
        // The part is named file to match the controller's @RequestParam. The original name
        // Report.PDF makes the key end in lower-case .pdf, and the null content type leaves the
        // type to the controller's MimeTypes lookup.
        String body = mvc.perform(multipart("/upload").file(new MockMultipartFile("file", "Report.PDF", null, PDF))
                        .param("bucket", bucket).session(session))
                .andExpect(jsonPath("$.code").value(200))
                .andReturn().getResponse().getContentAsString();
        // The stored AssetsResult comes back under data, with its key, url and realPath fields.
        return Json.parse(body).get("data");
    }

    private static String today() {
        // Matches the date folder that stored keys start with and that Tmp puts its files in.
        return FastDateFormat.getInstance("yyyyMMdd").format(System.currentTimeMillis());
    }

    // responses, the form and the session check

    @Test
    void helloAfterLoginGreetsTheName() throws Exception {
        // The message joins the configured greeting Hello, a space and the session name, giving
        // Hello, Ann.
        mvc.perform(get("/hello").session(login()))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.message").value("Hello, Ann"));
    }

    @Test
    void loginWithoutNameGivesTheFormErrors() throws Exception {
        // An empty name fails @NotBlank, so the body carries code 400 and an errors object whose
        // name array holds the message.
        mvc.perform(get("/login").param("name", ""))
                .andExpect(jsonPath("$.code").value(Error.REQUEST_PARAM_ERROR._1))
                .andExpect(jsonPath("$.errors.name[0]").isString());
    }

    @Test
    void helloWithoutLoginIsRefused() throws Exception {
        // Without a login the session check answers with HTTP 401 and puts the same code and
        // message in the body.
        mvc.perform(get("/hello"))
                .andExpect(status().isUnauthorized())
                .andExpect(jsonPath("$.code").value(Error.AUTH_AUTHENTICATION_FAILED._1))
                .andExpect(jsonPath("$.message").value(Error.AUTH_AUTHENTICATION_FAILED.message));
    }

    @Test
    void aThrowingControllerGivesInternalServerError() throws Exception {
        mvc.perform(get("/throw"))
                .andExpect(status().isInternalServerError())
                .andExpect(jsonPath("$.code").value(Error.INTERNAL_SERVER_ERROR._1))
                .andExpect(jsonPath("$.message").value(Error.INTERNAL_SERVER_ERROR.message));
    }

    // config, context, exception handler and startup hooks

    @Test
    void configIsReadAfterStart() {
        // Static lookups see the loaded properties once the context has started.
        assertEquals("Hello,", ConfigManager.getStr("example.greeting"));
    }

    @Test
    void bootHoldsTheRunningContext() {
        // Boot holds the running context, and Boot.Springs finds the same bean instances in it.
        assertSame(context, Boot.context());
        assertSame(context.getBean(ExampleStartListener.class), Boot.Springs.getBean(ExampleStartListener.class));
    }

    @Test
    void startupHooksRanWithTheContext() {
        // The listener was given the same context the test runs in.
        assertSame(context, context.getBean(ExampleStartListener.class).getCtx());
    }

    @Test
    void aMissingParameterGoesThroughTheExampleHandler() throws Exception {
        // No key and no session are sent, yet the missing-parameter error still reaches
        // ExampleExceptionHandler, which keeps Spring's message and gives code 400.
        mvc.perform(get("/download"))
                .andExpect(jsonPath("$.code").value(Error.REQUEST_PARAM_ERROR._1))
                .andExpect(jsonPath("$.message").value("Required request parameter 'key' for method parameter type String is not present"));
    }

    // storage, download and temp files

    @Test
    void uploadStoresTheFileAndServesItByUrl() throws Exception {
        MockHttpSession session = login();
        JsonNode stored = upload(session, "assets");
        String key = stored.get("key").asText();
        // A key is the day folder, 32 hex characters and the lower-cased suffix, in the form
        // yyyyMMdd/<32 hex>.pdf.
        assertTrue(key.matches(today() + "/[0-9a-f]{32}\\.pdf"), key);
        // The test configuration places the assets bucket under target/assets, so realPath is that
        // folder joined with the key.
        assertEquals(new File("target/assets", key).getCanonicalPath(), stored.get("realPath").asText());
        // The returned url is fetched without a session and gives back the stored bytes.
        assertArrayEquals(PDF, mvc.perform(get(stored.get("url").asText())).andReturn().getResponse().getContentAsByteArray());

        // A second bucket, temp, lands under target/temp and is served by its url in the same way.
        JsonNode temp = upload(session, "temp");
        assertEquals(new File("target/temp", temp.get("key").asText()).getCanonicalPath(), temp.get("realPath").asText());
        assertArrayEquals(PDF, mvc.perform(get(temp.get("url").asText())).andReturn().getResponse().getContentAsByteArray());
    }

    @Test
    void downloadSendsTheStoredFile() throws Exception {
        MockHttpSession session = login();
        String key = upload(session, "assets").get("key").asText();
        // The filename in Content-Disposition is the last part of the key, the 32-hex name, not
        // the original Report.PDF.
        byte[] sent = mvc.perform(get("/download").param("key", key).session(session))
                .andExpect(header().string("Content-Disposition",
                        "form-data; name=\"attachment\"; filename=\"" + new File(key).getName() + "\""))
                .andReturn().getResponse().getContentAsByteArray();
        assertArrayEquals(PDF, sent);
    }

    @Test
    void tmpFileIsMadeUnderTheConfiguredDirectory() throws Exception {
        // Tmp.tmpFile creates an empty file with a 32-hex name and the given suffix in today's
        // folder under target/tmp.
        File file = Tmp.tmpFile(".xls");
        assertEquals(new File("target/tmp", today()).getCanonicalFile(), file.getParentFile().getCanonicalFile());
        assertTrue(file.getName().matches("[0-9a-f]{32}\\.xls"), file.getName());
        assertEquals(0, file.length());
    }
}
