/*
 * One name/value string pair from the values list of an ApiResponse. It has only getters, so its
 * content comes from parsing.
 */
package com.pribetix.toktokhit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NameValue {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("value")
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

}
