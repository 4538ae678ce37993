/*
 * Gson model of a video. Server fields cover the id, text, media paths, uploader, counts per
 * reaction and flags, and they sit beside client-only fields for local file paths, list position,
 * selection and column count. Each field is read and written through a plain getter and setter,
 * except columns, which is set through the chaining withColumns. Boxed server fields are null when
 * their key is missing, except views and review: Gson runs the implicit no-argument constructor,
 * so their initializers supply 0 and false.
 */
package com.pribetix.toktokhit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Video {

    /**
     * The local paths carry no Gson annotations. When unexposed fields are skipped, they stay null
     * until setLocalImagePath or setLocalVideoPath fills them.
     */
    private String localImagePath;
    private String localVideoPath;

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("downloads")
    private Integer downloads;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("extension")
    private String extension;
    @Expose
    @SerializedName("thumbnail")
    private String thumbnail;
    @Expose
    @SerializedName("image")
    private String image;
    @Expose
    @SerializedName("video")
    private String video;
    /**
     * user holds a string while userid holds the numeric id. Both come from separate JSON keys,
     * and nothing here keeps them consistent.
     */
    @Expose
    @SerializedName("user")
    private String user;
    @Expose
    @SerializedName("userid")
    private Integer userid;
    @Expose
    @SerializedName("userimage")
    private String userimage;
    @Expose
    @SerializedName("created")
    private String created;
    @Expose
    @SerializedName("tags")
    private String tags;
    /**
     * comments is a count while comment is a separate Boolean flag. The names differ by one
     * letter, so check which one a caller needs.
     */
    @Expose
    @SerializedName("comments")
    private Integer comments;
    @Expose
    @SerializedName("comment")
    private Boolean comment;
    /**
     * The reaction counts are boxed, so unboxing a missing one, as in int n = video.getLike(),
     * throws NullPointerException.
     */
    @Expose
    @SerializedName("like")
    private Integer like;
    @Expose
    @SerializedName("love")
    private Integer love;
    @Expose
    @SerializedName("angry")
    private Integer angry;
    @Expose
    @SerializedName("haha")
    private Integer haha;
    @Expose
    @SerializedName("sad")
    private Integer sad;
    @Expose
    @SerializedName("woow")
    private Integer woow;
    /**
     * List position kept only on the client. It is a plain int, so it is 0 until setPosition is
     * called.
     */
    private int position;
    /**
     * Stays 0 when the JSON lacks views, but an explicit setViews(null) still makes getViews
     * return null.
     */
    @Expose
    @SerializedName("views")
    private Integer views = 0;
    /**
     * Defaults to false for the same reason; because it is Boolean, setReview(null) is still
     * allowed.
     */
    @Expose
    @SerializedName("review")
    private Boolean review = false;

    private boolean selected = false;

    /**
     * Starts at 2 and is changed only by withColumns, since there is no setColumns.
     */
    private int columns = 2;

    public Integer getAngry() {
        return angry;
    }

    public Boolean getComment() {
        return comment;
    }

    public Integer getComments() {
        return comments;
    }

    public String getCreated() {
        return created;
    }

    public String getDescription() {
        return description;
    }

    public Integer getDownloads() {
        return downloads;
    }

    public String getExtension() {
        return extension;
    }

    public Integer getHaha() {
        return haha;
    }

    public Integer getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public Integer getLike() {
        return like;
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public Integer getLove() {
        return love;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public int getPosition() {
        return position;
    }

    public Boolean getReview() {
        return review;
    }

    public Integer getSad() {
        return sad;
    }

    public String getTags() {
        return tags;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getUser() {
        return user;
    }

    public Integer getUserid() {
        return userid;
    }

    public String getUserimage() {
        return userimage;
    }

    public String getVideo() {
        return video;
    }


    public int getColumns() {
        return columns;
    }

    public Integer getViews() {
        return views;
    }

    public Integer getWoow() {
        return woow;
    }

    public boolean isSelected() {
        return selected;
    }


    public void setAngry(Integer angry) {
        this.angry = angry;
    }

    public void setComment(Boolean comment) {
        this.comment = comment;
    }

    public void setComments(Integer comments) {
        this.comments = comments;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setDownloads(Integer downloads) {
        this.downloads = downloads;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setHaha(Integer haha) {
        this.haha = haha;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLike(Integer like) {
        this.like = like;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public void setLove(Integer love) {
        this.love = love;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setReview(Boolean review) {
        this.review = review;
    }

    public void setSad(Integer sad) {
        this.sad = sad;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public void setUserid(Integer userid) {
        this.userid = userid;
    }

    public void setUserimage(String userimage) {
        this.userimage = userimage;
    }

    public void setVideo(String video) {
        this.video = video;
    }


    /**
     * Changes this object in place and returns it rather than a copy, so video.withColumns(1) also
     * affects every other reference to the same Video.
     */
    public Video withColumns(int columns) {
        this.columns = columns;
        return this;
    }

    public void setViews(Integer views) {
        this.views = views;
    }

    public void setWoow(Integer woow) {
        this.woow = woow;
    }
}
