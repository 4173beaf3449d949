package net.ralnotia.live.model;

/**
 * A news item that a page hands to the app (JSON): its content, title, images and link.
 */
public class SearchNewsModel {
    private String content;
    private String title;
    private String images;
    private String link;

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getImages() {
        return images;
    }

    public String getLink() {
        return link;
    }
}
