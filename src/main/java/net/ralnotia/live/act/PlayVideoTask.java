package net.ralnotia.live.act;

/** The page asked for another video ("id[,title]"): its comments and its detail are loaded. */
class PlayVideoTask implements Runnable {
    final PlayActivity activity;
    final String[] parts;

    PlayVideoTask(PlayActivity activity, String[] parts) {
        this.activity = activity;
        this.parts = parts;
    }

    @Override
    public void run() {
        activity.videoType = 0;
        if (parts.length > 1) {
            activity.showTitle(parts[1]);
        }
        activity.loadComments();
        activity.loadVodDetail();
    }
}
