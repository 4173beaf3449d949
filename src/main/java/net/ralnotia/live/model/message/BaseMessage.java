/*
 * Base payload for live-room messages: cmd names the message kind and stays member_joined until a
 * subclass constructor overwrites it, and user carries the user involved.
 */
package net.ralnotia.live.model.message;

import net.ralnotia.live.model.BaseUser;

@SuppressWarnings("unused")
public class BaseMessage {
    protected int cmd = CMD.member_joined.getCmd();
    protected BaseUser user;

    public int getCmd() {
        return cmd;
    }

    public void setCmd(int cmd) {
        this.cmd = cmd;
    }

    public BaseUser getUser() {
        return user;
    }

    public void setUser(BaseUser user) {
        this.user = user;
    }
}
