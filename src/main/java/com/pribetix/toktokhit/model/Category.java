/*
 * Gson model of a category: id, title, description and image are read from JSON, and a selected
 * flag holds selection state on the client.
 */
package com.pribetix.toktokhit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Category {

    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("title")
    private String title;

    /**
     * This field has no Gson annotations, so a Gson instance that skips unexposed fields never
     * sets it. It starts false and changes only through setSelected.
     */
    private boolean selected = false;

    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
