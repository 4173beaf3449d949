package net.ralnotia.live.widget;

/**
 * State of one of a GoodView's pooled like images: taken (used) and since when.
 */
class GoodViewTag {
    boolean used;
    long time;

    GoodViewTag(GoodView goodView) {
    }
}
