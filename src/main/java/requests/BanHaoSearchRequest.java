/*
 * Builds the BanHao/search call: the constructor adds the keyword as a parameter, getRequestType
 * reports 1, and the URL is the host followed by BanHao/search.
 */
package requests;

import net.BaseRequest;
import net.RequestListener;

/**
 * Searches the licence records for a keyword (BanHao/search).
 */
public class BanHaoSearchRequest extends BaseRequest {

    public BanHaoSearchRequest(int type, RequestListener listener, String keyword) {
        super(type, listener);
        addParam("keyword", keyword);
    }

    @Override
    public int getRequestType() {
        return 1;
    }

    @Override
    public String getProfileUrl() {
        return getHost() + "BanHao/search";
    }
}
