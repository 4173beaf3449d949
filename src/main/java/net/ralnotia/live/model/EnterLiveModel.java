/*
 * Adds a member list to the anchor data, as a result holding BaseUser rows and a total.
 */
package net.ralnotia.live.model;

public class EnterLiveModel extends AnchorModel {

    ArrayListResult<BaseUser> memberLists;

    public ArrayListResult<BaseUser> getMemberLists() {
        return memberLists;
    }

    public void setMemberLists(ArrayListResult<BaseUser> memberLists) {
        this.memberLists = memberLists;
    }
}
