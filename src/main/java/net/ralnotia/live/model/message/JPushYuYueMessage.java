/*
 * Payload tagged with the jpush_yuyue command. JReceiver parses tapped push JSON into it and, when
 * play_state is nonzero, opens PlayActivity with its video_id and title.
 */
package net.ralnotia.live.model.message;

@SuppressWarnings("unused")
public class JPushYuYueMessage extends BaseMessage {
    private String title;
    private String video_id;
    private String content;
    /**
     * Zero, the int default when the key is absent, makes JReceiver ignore the tapped
     * notification; any other value opens playback.
     */
    private int play_state;

    public JPushYuYueMessage() {
        this.cmd = CMD.jpush_yuyue.getCmd();
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPlay_state() {
        return play_state;
    }

    public void setPlay_state(int play_state) {
        this.play_state = play_state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }
}
