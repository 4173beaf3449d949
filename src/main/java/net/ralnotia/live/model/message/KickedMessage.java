/*
 * Payload tagged with the kicked command, naming through user_id the user it concerns.
 */
package net.ralnotia.live.model.message;

@SuppressWarnings("unused")
public class KickedMessage extends BaseMessage {
    String user_id;

    public KickedMessage() {
        this.cmd = CMD.kicked.getCmd();
    }


    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
