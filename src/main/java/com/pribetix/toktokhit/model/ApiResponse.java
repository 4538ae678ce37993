/*
 * Holds the generic reply of action endpoints: a numeric code, a message and an optional list of
 * name/value pairs. values stays null when the JSON lacks that key, so callers must null-check it
 * before iterating.
 */
package com.pribetix.toktokhit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiResponse {

    @Expose
    @SerializedName("code")
    private Integer code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("values")
    private List<NameValue> values = null;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<NameValue> getValues() {
        return values;
    }

}
