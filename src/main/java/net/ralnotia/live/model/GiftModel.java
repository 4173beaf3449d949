/*
 * Describes a gift with server fields plus two changeable fields, isSelect and gif_time. Identity
 * depends only on gift_id.
 */
package net.ralnotia.live.model;

public class GiftModel {
    private String charm;
    private String created;
    private int currency_amount;
    private String diamond;
    private String expiry_time;
    private String gif;
    private String gift_id;
    private String icon;
    private String name;
    private String status;
    private String updated;

    /**
     * isSelect and gif_time are left out of equals and hashCode, so toggling selection does not
     * change how the gift is found in a HashSet or HashMap.
     */
    private boolean isSelect;
    private long gif_time;

    public String getCharm() {
        return charm;
    }

    public String getCreated() {
        return created;
    }

    public int getCurrency_amount() {
        return currency_amount;
    }

    public String getDiamond() {
        return diamond;
    }

    public String getExpiry_time() {
        return expiry_time;
    }

    public String getGif() {
        return gif;
    }

    public String getGift_id() {
        return gift_id;
    }

    /**
     * Returns icon with the image-view suffix added, while the field itself stays raw.
     */
    public String getIcon() {
        return icon + "?imageView2/0/w/800/h/800";
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getUpdated() {
        return updated;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public long getGif_time() {
        return gif_time;
    }

    /**
     * Replaces only the gif address. gif_time is set separately, and the two values are not
     * checked against each other.
     */
    public void setGif(String gif) {
        this.gif = gif;
    }

    public void setGif_time(long gif_time) {
        this.gif_time = gif_time;
    }

    /**
     * Two gifts whose gift_id is null are equal, and hashCode then returns 0 for both, so the two
     * methods stay consistent.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        GiftModel giftModel = (GiftModel) o;

        if (gift_id != null ? !gift_id.equals(giftModel.gift_id) : giftModel.gift_id != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return gift_id != null ? gift_id.hashCode() : 0;
    }

}
