package com.talvofen.core.assets;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

class AssetsTest {

    @Test
    void suffixRules() {
        assertNull(AssetsUtil.suffix(".bashrc"));
        assertEquals("pdf", AssetsUtil.suffix("Report.PDF"));
        assertEquals("abcdefgh", AssetsUtil.suffix("a.abcdefghij"));
    }

    @Test
    void mimeTypesOfListedAndUnlistedExtensions() {
        assertEquals("application/pdf", MimeTypes.expr("pdf"));
        assertEquals("text", MimeTypes.expr("unknown"));
    }
}
