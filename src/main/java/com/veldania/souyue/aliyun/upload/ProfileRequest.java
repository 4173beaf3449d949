/*
 * Sends a video's metadata, with the current account's user id, as a request that the shared
 * network queue executes. `uploadVideoInfo` builds the request, attaches URL-encoded title and
 * description plus the raw file name, size and cover URL, and enqueues it. `getProfileUrl`
 * resolves the endpoint when it is called: it uses the base host on the default server, or a host
 * picked from a numeric resource on the alternate server.
 */
package com.veldania.souyue.aliyun.upload;

import com.veldania.souyue.R;
import com.veldania.souyue.utils.AccountManager;
import com.veldania.souyue.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import env.ServerEnvironment;
import res.ResourceStringLoader;
import net.NetworkUtil;
import net.BaseRequest;
import net.RequestListener;

public final class ProfileRequest extends BaseRequest
{
    /**
     * Starts from `getHost()`. `getProfileUrl` rebuilds it in the default-server and
     * alternate-server branches; outside both, this initial value is what gets returned.
     */
    public String profileUrl = getHost() + "Aliyun/getProfile";
    
    private ProfileRequest(final int id, final RequestListener listener) {
        super(16007, listener);
    }
    
    @Override
    public final int getRequestType() {
        return 1;
    }
    
    @Override
    public final String getProfileUrl() {
        if (ServerEnvironment.isDefaultServer()) {
            profileUrl = getHost() + "Aliyun/getProfile";
        }
        else {
            if (ServerEnvironment.isAlternateServer()) {
                String host = null;
                // Host chosen by the configured interface environment
                switch (Integer.parseInt(ResourceStringLoader.getString(R.string.souyue_interface_env))) {
                case 0: {
                    host = "http://staging.example/";
                    break;
                }
                case 1: {
                    host = "http://preview.example/";
                    break;
                }
                case 2: {
                    host = "http://service.example/";
                    break;
                }
                case 3: {
                    host = "http://staging.example/";
                    break;
                }
                case 4: {
                    host = "http://preview.example/";
                    break;
                }
                default: {
                    host = "http://service.example/";
                    break;
                }
                }
                profileUrl = host + "Aliyun/getProfile";
            }
        }
        return profileUrl;
    }
    
    public static void uploadVideoInfo(final RequestListener listener, final String title, final String fileName, final String fileSize, final String description, final String coverURL) {
        final ProfileRequest profileRequest = new ProfileRequest(16007, listener);
        profileRequest.addParam("userId", AccountManager.getInstance().getUserId());
        try {
            // Only non-empty text is encoded as UTF-8 (e.g. "a b" becomes "a+b"); otherwise an
            // empty string is sent. If encoding failed, any of title or description not yet added
            // would be left out entirely.
            profileRequest.addParam("title", StringUtils.isNotEmpty(title) ? URLEncoder.encode(title, "utf-8") : "");
            profileRequest.addParam("description", StringUtils.isNotEmpty(description) ? URLEncoder.encode(description, "utf-8") : "");
        }
        catch (UnsupportedEncodingException ex) {
            ex.printStackTrace();
        }
        // These three values go out exactly as given, without URL encoding.
        profileRequest.addParam("fileName", fileName);
        profileRequest.addParam("fileSize", fileSize);
        profileRequest.addParam("coverURL", coverURL);
        // Each call sends these same fixed ip and tags values.
        profileRequest.addParam("ip", "127.0.0.1");
        profileRequest.addParam("tags", "标签");
        NetworkUtil.getInstance().enqueue(profileRequest);
    }
}
