/*
 * Gson model of one comment as returned by getComments: the author's name and image, the text, the
 * creation time as an unparsed string, and an enabled flag. Every field also has a setter, so an
 * instance can be built by hand as well as parsed.
 */
package com.pribetix.toktokhit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Comment {

    @Expose
    @SerializedName("user")
    private String user;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("content")
    private String content;
    @Expose
    @SerializedName("created")
    private String created;
    /**
     * This is Boolean rather than boolean, so it is null when the key is missing, and unboxing it
     * in a condition then throws NullPointerException.
     */
    @Expose
    @SerializedName("enabled")
    private Boolean enabled;

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public String getImage() {
        return image;
    }

    public String getUser() {
        return user;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    // The id is accepted but not stored.
    public void setId(Integer id) {
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setUser(String user) {
        this.user = user;
    }

}
