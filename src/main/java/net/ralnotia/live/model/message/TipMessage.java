/*
 * Payload tagged with the system_msg command that carries a single tip text.
 */
package net.ralnotia.live.model.message;

@SuppressWarnings("unused")
public class TipMessage extends BaseMessage {
    private String tip;

    public TipMessage() {
        this.cmd = CMD.system_msg.getCmd();
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
