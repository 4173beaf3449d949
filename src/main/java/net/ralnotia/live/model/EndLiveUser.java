/*
 * Extends User with two separate int counters, this_currency and this_like_num, whose setters do
 * not read or change the inherited currency and like_num.
 */
package net.ralnotia.live.model;

public class EndLiveUser extends User {

    private int this_currency;
    private int this_like_num;

    public int getThis_currency() {
        return this_currency;
    }

    public void setThis_currency(int this_currency) {
        this.this_currency = this_currency;
    }

    public int getThis_like_num() {
        return this_like_num;
    }

    public void setThis_like_num(int this_like_num) {
        this.this_like_num = this_like_num;
    }
}
