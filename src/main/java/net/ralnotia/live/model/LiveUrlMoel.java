/*
 * Holds three read-only stream address strings. Being Serializable lets a Serializable AnchorModel
 * carry one.
 */
package net.ralnotia.live.model;

import java.io.Serializable;

public class LiveUrlMoel  implements Serializable {
    String rtmp;
    String hls;
    String httpflv;


    public String getRtmp() {
        return rtmp;
    }

    public String getHls() {
        return hls;
    }

    public String getHttpflv() {
        return httpflv;
    }
}
