/*
 * Holds one news entry as text fields with a getter and setter for each, and is Serializable.
 * Every field is a String, so values such as views or comnum come in and go out unparsed. Only
 * getImages changes what it returns, by appending the image-view suffix.
 */
package net.ralnotia.live.model;

import java.io.Serializable;

public class NewsModel implements Serializable {
    /**
     * Every field is null until it is set, and no setter checks its argument, so any field may be
     * null or empty when read.
     */
    private String alias;
    private String allow_remark;
    private String attachment;
    private String attnum;
    private String author;
    private String checked;
    private String comnum;
    private String content;
    private String date;
    private String excerpt;
    private String gid;
    private String hide;
    private String images;
    private String log_title;
    private String log_url;
    private String logid;
    /**
     * news_id and logid are separate fields with separate accessors, and setting one leaves the
     * other unchanged.
     */
    private String news_id;
    private String password;
    private String sortid;
    private String sortname;
    private String sortop;
    private String tag;
    private String tbcount;
    private String template;
    /**
     * title and log_title are likewise independent, and neither getter falls back to the other
     * when it is null.
     */
    private String title;
    private String top;
    private String type;
    /**
     * views is text like the other fields, so comparing two counts needs Integer.parseInt or
     * similar first, because string order puts 10 before 9.
     */
    private String views;

    public String getAlias() {
        return alias;
    }

    public String getAllow_remark() {
        return allow_remark;
    }

    public String getAttachment() {
        return attachment;
    }

    public String getAttnum() {
        return attnum;
    }

    public String getAuthor() {
        return author;
    }

    public String getChecked() {
        return checked;
    }

    public String getComnum() {
        return comnum;
    }

    public String getContent() {
        return content;
    }

    public String getDate() {
        return date;
    }

    public String getExcerpt() {
        return excerpt;
    }

    public String getGid() {
        return gid;
    }

    public String getHide() {
        return hide;
    }

    /**
     * Example: after setImages(a.jpg) this returns a.jpg?imageView2/0/w/800/h/800, and with images
     * null it returns null?imageView2/0/w/800/h/800.
     */
    public String getImages() {
        return images + "?imageView2/0/w/800/h/800";
    }

    public String getLog_title() {
        return log_title;
    }

    public String getLog_url() {
        return log_url;
    }

    public String getLogid() {
        return logid;
    }

    public String getNews_id() {
        return news_id;
    }

    public String getPassword() {
        return password;
    }

    public String getSortid() {
        return sortid;
    }

    public String getSortname() {
        return sortname;
    }

    public String getSortop() {
        return sortop;
    }

    public String getTag() {
        return tag;
    }

    public String getTbcount() {
        return tbcount;
    }

    public String getTemplate() {
        return template;
    }

    public String getTitle() {
        return title;
    }

    public String getTop() {
        return top;
    }

    public String getType() {
        return type;
    }

    public String getViews() {
        return views;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setAllow_remark(String allow_remark) {
        this.allow_remark = allow_remark;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setAttnum(String attnum) {
        this.attnum = attnum;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setChecked(String checked) {
        this.checked = checked;
    }

    public void setComnum(String comnum) {
        this.comnum = comnum;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setExcerpt(String excerpt) {
        this.excerpt = excerpt;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setHide(String hide) {
        this.hide = hide;
    }

    /**
     * Stores the value as given. Passing a getImages result back here doubles the suffix on the
     * next read, so a round trip must strip the suffix first.
     */
    public void setImages(String images) {
        this.images = images;
    }

    public void setLog_title(String log_title) {
        this.log_title = log_title;
    }

    public void setLog_url(String log_url) {
        this.log_url = log_url;
    }

    public void setLogid(String logid) {
        this.logid = logid;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    /**
     * Like every setter here, this replaces the field without checking the value. The field is not
     * transient, so it is part of the serialized state.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void setSortid(String sortid) {
        this.sortid = sortid;
    }

    public void setSortname(String sortname) {
        this.sortname = sortname;
    }

    public void setSortop(String sortop) {
        this.sortop = sortop;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTbcount(String tbcount) {
        this.tbcount = tbcount;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTop(String top) {
        this.top = top;
    }

    /**
     * type, top and template are plain strings, and no value is checked against a fixed set of
     * choices.
     */
    public void setType(String type) {
        this.type = type;
    }

    public void setViews(String views) {
        this.views = views;
    }
}
