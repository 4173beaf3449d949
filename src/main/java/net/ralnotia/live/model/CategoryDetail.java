/*
 * Carries a video or listing entry as plain fields, mostly strings, and is Serializable so it and
 * its subclasses can be written with Java serialization. The getters for user_avatar and short_img
 * add an image-view suffix when read, while the fields keep the raw value.
 */
package net.ralnotia.live.model;

import java.io.Serializable;

public class CategoryDetail implements Serializable {
    private String title;
    private String video_id;
    private String user_avatar;
    private String start_time;
    private String end_time;
    private String category_name;
    private String category_id;
    private String vod_count;
    private String short_img;
    private String vod_url;
    /**
     * booking_status is 0 until it is set. It and the time fields are stored as received, with no
     * parsing or validation.
     */
    private int booking_status;
    private String booking_time;

    public String getTitle() {
        return title;
    }

    public String getVideo_id() {
        return video_id;
    }

    /**
     * Example: a stored value pic.jpg comes back as pic.jpg?imageView2/0/w/800/h/800.
     */
    public String getUser_avatar() {
        return user_avatar + "?imageView2/0/w/800/h/800";
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getVod_count() {
        return vod_count;
    }

    public String getShort_img() {
        return short_img + "?imageView2/0/w/800/h/800";
    }

    public String getVod_url() {
        return vod_url;
    }

    public int getBooking_status() {
        return booking_status;
    }

    public String getBooking_time() {
        return booking_time;
    }
    public void setBooking_status(int booking_status) {
        this.booking_status = booking_status;
    }
    /**
     * Stores the raw value. Passing a getShort_img result back here would make the next read carry
     * the suffix twice.
     */
    public void setShort_img(String short_img) {
        this.short_img = short_img;
    }

    public void setVod_url(String vod_url) {
        this.vod_url = vod_url;
    }

    public void setVod_count(String vod_count) {
        this.vod_count = vod_count;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }
}
