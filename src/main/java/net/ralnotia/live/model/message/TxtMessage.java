/*
 * Text payload tagged with the txt_message command; isBarrage is false unless set and flags the
 * text as barrage.
 */
package net.ralnotia.live.model.message;

@SuppressWarnings("unused")
public class TxtMessage extends BaseMessage {
    String text;
    boolean isBarrage;

    public TxtMessage() {
        this.cmd = CMD.txt_message.getCmd();
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isBarrage() {
        return isBarrage;
    }

    public void setBarrage(boolean barrage) {
        isBarrage = barrage;
    }
}
