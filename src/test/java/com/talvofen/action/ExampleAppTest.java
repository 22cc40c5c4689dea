package com.talvofen.action;

import com.fasterxml.jackson.databind.JsonNode;
import com.talvofen.auth.anatation.Cross;
import com.talvofen.core.Boot;
import com.talvofen.core.config.ConfigManager;
import com.talvofen.core.mvc.Control;
import com.talvofen.core.mvc.Result;
import com.talvofen.core.mvc.SimpleResult;
import com.talvofen.example.ExampleApplication;
import com.talvofen.example.ExampleStartListener;
import com.talvofen.supports.lib.Error;
import com.talvofen.supports.lib.F;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.Import;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.bind.annotation.RequestMapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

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
            throw new IllegalStateException("thrown by the controller");
        }
    }

    @Autowired
    MockMvc mvc;

    @Autowired
    ApplicationContext context;

    @Test
    void helloAfterLoginGreetsTheName() throws Exception {
        MockHttpSession session = new MockHttpSession();
        mvc.perform(get("/login").param("name", "Ann").session(session))
                .andExpect(status().isOk()).andExpect(jsonPath("$.code").value(200));
        mvc.perform(get("/hello").session(session))
                .andExpect(status().isOk())
                .andExpect(jsonPath("$.code").value(200))
                .andExpect(jsonPath("$.message").value("Hello, Ann"));
    }

    @Test
    void loginWithoutNameGivesTheFormErrors() throws Exception {
        mvc.perform(get("/login").param("name", ""))
                .andExpect(jsonPath("$.code").value(Error.REQUEST_PARAM_ERROR._1))
                .andExpect(jsonPath("$.errors.name[0]").isString());
    }

    @Test
    void helloWithoutLoginIsRefused() throws Exception {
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

    @Test
    void controlTurnsValuesIntoResults() {
        Control control = new Control();
        SimpleResult json = (SimpleResult) control.success(F.Either.Left("{\"a\":1}")).getBody();
        assertEquals(1, ((JsonNode) json.getData()).get("a").asInt());
        SimpleResult plain = (SimpleResult) control.success(F.Either.Left("plain")).getBody();
        assertEquals("plain", ((JsonNode) plain.getData()).get("value").asText());
        SimpleResult no = (SimpleResult) control.success(false).getBody();
        assertEquals(Error.INTERNAL_SERVER_ERROR._1, no.getCode());
        assertEquals(Error.INTERNAL_SERVER_ERROR.message, no.getMessage());
    }

    @Test
    void configIsReadAfterStart() {
        assertEquals("Hello,", ConfigManager.getStr("example.greeting"));
    }

    @Test
    void bootHoldsTheRunningContext() {
        assertSame(context, Boot.context());
        assertSame(context.getBean(ExampleStartListener.class), Boot.Springs.getBean(ExampleStartListener.class));
    }

    @Test
    void startupHooksRanWithTheContext() {
        assertSame(context, context.getBean(ExampleStartListener.class).getCtx());
    }

    @Test
    void aMissingParameterGoesThroughTheExampleHandler() throws Exception {
        mvc.perform(get("/download"))
                .andExpect(jsonPath("$.code").value(Error.REQUEST_PARAM_ERROR._1))
                .andExpect(jsonPath("$.message").value("Required request parameter 'key' for method parameter type String is not present"));
    }
}
