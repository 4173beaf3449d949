/*
 * Gift payload whose constructor tags it with the gift command. Its fields describe the gift, how
 * many were sent, its currency worth and its animation. Everything is plain fields with getters
 * and setters, so whoever builds or parses the message must fill it before it is read.
 */
package net.ralnotia.live.model.message;

@SuppressWarnings("unused")
public class GiftMessage extends BaseMessage {
    String gift_id;
    String gift_name;
    String gift_image;
    String gif;
    String uuid;
    /**
     * Defaults to one, so a message without an explicit count still stands for a single gift.
     */
    int gift_count = 1;
    int currency_amount;
    long gif_time;
    int serialCount; //连击数量

    public GiftMessage() {
        this.cmd = CMD.gift.getCmd();
    }

    public void setCurrency_amount(int currency_amount) {
        this.currency_amount = currency_amount;
    }

    /**
     * The amount is stored as an int and widened to float here, which stays exact for amounts up
     * to 16,777,216.
     */
    public float getCurrency_amount() {
        return currency_amount;
    }

    public String getGif() {
        return gif;
    }

    public void setGif(String gif) {
        this.gif = gif;
    }

    public long getGif_time() {
        return gif_time;
    }

    public void setGif_time(long gif_time) {
        this.gif_time = gif_time;
    }

    public int getGift_count() {
        return gift_count;
    }

    public void setGift_count(int gift_count) {
        this.gift_count = gift_count;
    }

    public String getGift_id() {
        return gift_id;
    }

    public void setGift_id(String gift_id) {
        this.gift_id = gift_id;
    }

    public String getGift_image() {
        return gift_image;
    }

    public void setGift_image(String gift_image) {
        this.gift_image = gift_image;
    }

    public String getGift_name() {
        return gift_name;
    }

    public void setGift_name(String gift_name) {
        this.gift_name = gift_name;
    }

    public int getSerialCount() {
        return serialCount;
    }

    public void setSerialCount(int serialCount) {
        this.serialCount = serialCount;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
