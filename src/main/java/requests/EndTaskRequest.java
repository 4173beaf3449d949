package requests;

import net.BaseRequest;
import net.RequestListener;

/**
 * Asks for a user's tasks in one state (AnXun/endTaskList).
 */
public class EndTaskRequest extends BaseRequest {

    public EndTaskRequest(int type, RequestListener listener) {
        super(type, listener);
    }

    /** state: the tasks' state, "6" for ended ones. */
    public void setParams(String appId, String userId, String state) {
        addParam("appId", appId);
        addParam("userId", userId);
        addParam("state", state);
    }

    @Override
    public int getRequestType() {
        return 1;
    }

    @Override
    public String getProfileUrl() {
        return getHost() + "AnXun/endTaskList";
    }
}
