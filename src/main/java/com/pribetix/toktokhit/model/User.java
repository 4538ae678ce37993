/*
 * Read-only Gson model of a user as listed by the follower, following and search endpoints: id,
 * name, image, thumbnail and label, with no setters.
 */
package com.pribetix.toktokhit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("image")
    private String image;
    /**
     * Read from the JSON key thum, not thumbnail, so renaming the field leaves the mapping intact.
     */
    @Expose
    @SerializedName("thum")
    private String thumbnail;
    @Expose
    @SerializedName("label")
    private String label;

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLabel() {
        return label;
    }

    public String getName() {
        return name;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
