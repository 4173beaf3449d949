package net.ralnotia.live.model.message;

/**
 * The kinds of room and push messages; getCmd() is the number the messages carry as "cmd".
 */
public enum CMD {
    member_joined(1),
    member_exit(2),
    txt_message(3),
    good(4),
    gift(5),
    system_msg(6),
    live_stop(7),
    kicked(8),
    jpush_yuyue(9),
    jpush_zhubo(10);

    private final int cmd;

    CMD(int cmd) {
        this.cmd = cmd;
    }

    public int getCmd() {
        return cmd;
    }
}
