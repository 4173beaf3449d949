/*
 * Extends BaseUser with account, contact, location and balance fields, and can reduce itself to a
 * plain BaseUser through toBase. Most fields are private strings with getters only. The int
 * balance and status fields are protected and have setters, so subclasses such as EndLiveUser can
 * read them directly. Equality and hashing still come from BaseUser, so only id decides whether
 * two users are equal.
 */
package net.ralnotia.live.model;

public class User extends BaseUser {

    /**
     * Most string fields, including days, months, years, active and deleted, are kept as text
     * exactly as received, with no parsing.
     */
    private String firstname;
    private String website;
    private String company;
    private String siret;
    private String ape;
    private String outstanding_allow_amount;
    private String show_public_prices;
    private String max_payment_days;
    private String passwd;
    private String last_passwd_gen;
    private String active;
    private String is_guest;
    private String deleted;
    private String days;
    private String months;
    private String years;
    private String optin;
    private String newsletter;
    private String newsletter_date_add;
    private String ip_registration_newsletter;
    private String secure_key;
    private String note;
    private String id_shop_list;
    private String force_id;
    private String id_shop;
    private String id_shop_group;
    private String id_risk;
    private String id_default_group;
    private String id_lang;
    private String id_guest;
    private String id_wishList;
    private String date_add;
    private String date_upd;
    private String logged;
    private String email;
    private String secondEmail;
    private String birthday;
    private String code;
    private String groupBox;
    private String phone;
    /**
     * This video_id belongs to the user. User does not extend CategoryDetail, so this field is
     * unrelated to that class's video_id.
     */
    private String video_id;
    /**
     * These ints start at 0 and have setters below, so callers can update them in place.
     */
    protected int currency;
    protected int black_status;
    protected int diamond;
    protected int follow_status;
    protected int like_num;
    protected int send_diamond_num;
    protected int receive_currency_amount;
    protected String description;
    private String push_status;
    private String geoloc_id_country;
    private String geoloc_id_state;
    private String mb_token;
    private String geoloc_postcode;
    /**
     * charm defaults to the text 100 and user_level to an empty string, so reading them before any
     * assignment does not give null.
     */
    protected String charm = "100";
    protected String  user_level="";

    public String getFirstname() {
        return firstname;
    }


    public String getWebsite() {
        return website;
    }

    public String getCompany() {
        return company;
    }

    public String getSiret() {
        return siret;
    }

    public String getApe() {
        return ape;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getOutstanding_allow_amount() {
        return outstanding_allow_amount;
    }

    public String getShow_public_prices() {
        return show_public_prices;
    }

    public String getMax_payment_days() {
        return max_payment_days;
    }

    public String getPasswd() {
        return passwd;
    }

    public String getLast_passwd_gen() {
        return last_passwd_gen;
    }

    public String getActive() {
        return active;
    }

    public String getIs_guest() {
        return is_guest;
    }

    public String getDeleted() {
        return deleted;
    }

    public String getDays() {
        return days;
    }

    public String getMonths() {
        return months;
    }

    public String getYears() {
        return years;
    }

    public String getOptin() {
        return optin;
    }

    public String getNewsletter() {
        return newsletter;
    }

    public String getNewsletter_date_add() {
        return newsletter_date_add;
    }

    public String getIp_registration_newsletter() {
        return ip_registration_newsletter;
    }


    public String getSecure_key() {
        return secure_key;
    }

    public String getNote() {
        return note;
    }

    public String getId_shop_list() {
        return id_shop_list;
    }

    public String getForce_id() {
        return force_id;
    }

    public String getId_shop() {
        return id_shop;
    }

    public String getId_shop_group() {
        return id_shop_group;
    }

    public String getId_risk() {
        return id_risk;
    }

    public String getId_default_group() {
        return id_default_group;
    }

    public String getId_lang() {
        return id_lang;
    }

    public String getId_guest() {
        return id_guest;
    }

    public String getId_wishList() {
        return id_wishList;
    }

    public String getDate_add() {
        return date_add;
    }

    public String getDate_upd() {
        return date_upd;
    }

    public String getLogged() {
        return logged;
    }

    public String getEmail() {
        return email;
    }

    public String getSecondEmail() {
        return secondEmail;
    }

    public String getGroupBox() {
        return groupBox;
    }

    /**
     * currency and diamond are separate counters, and setting one leaves the other unchanged.
     */
    public int getCurrency() {
        return currency;
    }

    public int getDiamond() {
        return diamond;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public int getLike_num() {
        return like_num;
    }

    public int getSend_diamond_num() {
        return send_diamond_num;
    }

    public int getBlack_status() {
        return black_status;
    }

    public String getDescription() {
        return description;
    }

    public String getGeoloc_id_country() {
        return geoloc_id_country;
    }

    public String getGeoloc_id_state() {
        return geoloc_id_state;
    }

    public String getMb_token() {
        return mb_token;
    }

    public String getPhone() {
        return phone;
    }

    public String getGeoloc_postcode() {
        return geoloc_postcode;
    }

    public int getReceive_currency_amount() {
        return receive_currency_amount;
    }

    public String getPush_status() {
        return push_status;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    /**
     * These setters only assign the value. They do not check for negative values or overflow, so
     * callers must keep amounts in range.
     */
    public void setCurrency(int currency) {
        this.currency = currency;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setSend_diamond_num(int send_diamond_num) {
        this.send_diamond_num = send_diamond_num;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }

    public void setBlack_status(int black_status) {
        this.black_status = black_status;
    }

    public void setLike_num(int like_num) {
        this.like_num = like_num;
    }

    public void setReceive_currency_amount(int receive_currency_amount) {
        this.receive_currency_amount = receive_currency_amount;
    }

    /**
     * Assigns the raw value to the inherited protected field, as BaseUser does. The image-view
     * suffix is still added only by getPhoto.
     */
    @Override
    public void setPhoto(String photo) {
        this.photo = photo;
    }


    /**
     * Builds a new BaseUser from the five base fields, reading the protected fields directly
     * instead of through their getters.
     */
    public BaseUser toBase(){
        BaseUser baseUser = new BaseUser();
        baseUser.setId(id);
        baseUser.setLastname(lastname);
        baseUser.setLevel_icon(level_icon);
        // Copies the raw photo field instead of calling getPhoto, so the copy's getPhoto adds the
        // suffix only once. Example: photo a.jpg gives a.jpg?imageView2/0/w/800/h/800 on the copy,
        // not a doubled suffix.
        baseUser.setPhoto(photo);
        baseUser.setId_gender(id_gender);
        // The returned object is a plain BaseUser. It equals another plain BaseUser with the same
        // id, but never this User, because equals requires the same class.
        return  baseUser;
    }


}
