/*
 * Gson model of a selectable language: id, name and image come from JSON, while selected holds
 * client state.
 */
package com.pribetix.toktokhit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Language {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("language")
    private String language;
    @Expose
    @SerializedName("image")
    private String image;

    /**
     * Defaults to false and carries no Gson annotations, so when unexposed fields are skipped only
     * setSelected changes it.
     */
    private boolean selected;

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLanguage() {
        return language;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
