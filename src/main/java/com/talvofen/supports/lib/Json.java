/*
 * Builds, converts and parses Jackson trees through one static mapper with default settings, so
 * every caller shares the same configuration.
 */
package com.talvofen.supports.lib;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * JSON helpers on one shared Jackson ObjectMapper.
 */
public class Json {

    private static final ObjectMapper mapper = new ObjectMapper();

    public static JsonNode toJson(Object data) {
        // valueToTree converts a bean, map or string straight into a node without writing text; a
        // String, for example, becomes a text node.
        return mapper.valueToTree(data);
    }

    /**
     * Throws when the text is not JSON.
     */
    public static JsonNode parse(String src) throws JsonProcessingException {
        return mapper.readTree(src);
    }

    public static ObjectNode newObject() {
        return mapper.createObjectNode();
    }
}
