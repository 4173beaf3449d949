/*
 * Payload tagged with the good command, carrying a count and an isFirst flag.
 */
package net.ralnotia.live.model.message;

@SuppressWarnings("unused")
public class GoodsMessage extends BaseMessage {
    private int count;

    /**
     * Starts true, so a message counts as first until setFirst(false) is called on it.
     */
    private boolean isFirst = true;

    public GoodsMessage() {
        this.cmd = CMD.good.getCmd();
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }
}
