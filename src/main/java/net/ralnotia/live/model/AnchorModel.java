/*
 * Describes a live anchor as a CategoryDetail plus user, chatroom and stream fields. It is
 * Serializable through its parent, and only isInBlack and play_status can be changed once it is
 * built.
 */
package net.ralnotia.live.model;

public class AnchorModel extends CategoryDetail {

    private String user_id;
    private String user_name;
    private String chatroom_id;
    /**
     * Holds the three stream addresses. LiveUrlMoel is itself Serializable, so Java serialization
     * of this object can succeed when this field is set.
     */
    private LiveUrlMoel live_url;

    private int isInBlack;
    private int play_status;
    private String last_anchor_time;
    private String stream_id;
    public String getStream_id() {
        return stream_id;
    }

    public String getLast_anchor_time() {
        return last_anchor_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getChatroom_id() {
        return chatroom_id;
    }

    public LiveUrlMoel getLive_url() {
        return live_url;
    }

    public int getIsInBlack() {
        return isInBlack;
    }

    public void setIsInBlack(int isInBlack) {
        this.isInBlack = isInBlack;
    }

    public int getPlay_status() {
        return play_status;
    }

    public void setPlay_status(int play_status) {
        this.play_status = play_status;
    }

}
