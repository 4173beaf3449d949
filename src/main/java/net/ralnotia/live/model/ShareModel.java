/*
 * Data holder for a share: title, text, image URL, link and an int type, each read and written
 * through its own getter and setter. type is 0 until it is set, since int fields start at zero.
 */
package net.ralnotia.live.model;

/**
 * What a share sends: title, text, image URL, link and type (1: a live room).
 */
public class ShareModel {
    private String title;
    private String text;
    private String image;
    private String url;
    private int type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
