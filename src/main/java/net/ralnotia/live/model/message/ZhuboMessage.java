/*
 * Payload tagged with the jpush_zhubo command. When its notification is tapped and video_id is not
 * empty, JReceiver opens LiveActivity with video_id and cover.
 */
package net.ralnotia.live.model.message;

@SuppressWarnings("unused")
public class ZhuboMessage extends BaseMessage {
    private String video_id;
    private String cover;

    public ZhuboMessage() {
        this.cmd = CMD.jpush_zhubo.getCmd();
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }
}
