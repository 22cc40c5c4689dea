/*
 * Response body that adds a JSON data node to BaseResult's code, message and errors. Every
 * constructor chains either to the four-argument one or to a BaseResult constructor. The tuple
 * forms take the code from _1 and the message from _2.
 */
package com.talvofen.core.mvc;

import com.fasterxml.jackson.databind.JsonNode;
import com.talvofen.supports.lib.F;

public class SimpleResult extends BaseResult {
    private JsonNode data;

    public SimpleResult() {
    }

    public SimpleResult(int code) {
        super(code);
    }

    public SimpleResult(int code, String message) {
        super(code, message);
    }

    public SimpleResult(int code, String message, JsonNode data) {
    	this(code, message, data, null);
	}
    
    public SimpleResult(int code, String message, JsonNode data, JsonNode errors) {
        super(code, message, errors);
        this.data = data;
    }

    public SimpleResult(F.Tuple<Integer, String> error, JsonNode data) {
        this(error._1, error._2, data);
    }
    
    public SimpleResult(F.Tuple<Integer, String> error, JsonNode data, JsonNode errors) {
    	this(error._1, error._2, data, errors);
    }

    public SimpleResult(F.Tuple<Integer, String> error) {
        this(error._1, error._2);
    }

    public void setData(JsonNode data) {
        this.data = data;
    }
    
    /**
     * Exposed as Object, though only a JsonNode or null is stored.
     */
    public Object getData() {
        return data;
    }
}
