/*
 * Pins the rules for file suffixes, generated ids and content types.
 */
package com.talvofen.core.assets;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AssetsTest {

    @Test
    void suffixRules() {
        // A leading dot alone is not a suffix, so .bashrc gives null.
        assertNull(AssetsUtil.suffix(".bashrc"));
        assertEquals("pdf", AssetsUtil.suffix("Report.PDF"));
        // Suffixes are lower-cased and cut to eight characters, so abcdefghij becomes abcdefgh.
        assertEquals("abcdefgh", AssetsUtil.suffix("a.abcdefghij"));
        AssetsMeta meta = new AssetsMeta();
        // nextMetaId takes the suffix from the filename inside a full Content-Disposition value.
        meta.setContentDisposition("form-data; name=\"file\"; filename=\"a.png\"");
        assertTrue(AssetsUtil.nextMetaId(meta).endsWith(".png"));
    }

    @Test
    void mimeTypesOfListedAndUnlistedExtensions() {
        assertEquals("application/pdf", MimeTypes.expr("pdf"));
        // Unlisted suffixes, and whatever suffix gives for a name with no dot, fall back to text.
        assertEquals("text", MimeTypes.expr("unknown"));
        assertEquals("text", MimeTypes.expr(AssetsUtil.suffix("LICENSE")));
    }
}
