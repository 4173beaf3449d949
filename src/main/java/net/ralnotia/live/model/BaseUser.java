/*
 * Holds the basic user fields and makes id alone the identity, so two instances with the same id
 * are equal and share a hash code.
 */
package net.ralnotia.live.model;

public class BaseUser {

    protected String id;
    protected int id_gender;
    protected String lastname;
    protected String photo;
    protected String level_icon="";

    /**
     * id must be non-null on this object, or id.equals throws NullPointerException. Because
     * getClass must match, an instance of a subclass is never equal to a plain BaseUser.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BaseUser baseUser = (BaseUser) o;

        return id.equals(baseUser.id);

    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }


    public String getId() {
        return id;
    }

    public int getId_gender() {
        return id_gender;
    }

    public String getLastname() {
        return lastname;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    /**
     * Appends the image-view suffix to the stored value. A null photo yields the text null
     * followed by the suffix.
     */
    public String getPhoto() {
        return photo + "?imageView2/0/w/800/h/800";
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setId_gender(int id_gender) {
        this.id_gender = id_gender;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

}
