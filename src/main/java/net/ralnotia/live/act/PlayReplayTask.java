package net.ralnotia.live.act;

/** The page asked for a replay ("id[,title]"): its comments and its live detail are loaded. */
class PlayReplayTask implements Runnable {
    final PlayActivity activity;
    final String[] parts;

    PlayReplayTask(PlayActivity activity, String[] parts) {
        this.activity = activity;
        this.parts = parts;
    }

    @Override
    public void run() {
        activity.videoType = 1;
        if (parts.length > 1) {
            activity.showTitle(parts[1]);
        }
        activity.loadComments();
        activity.loadLiveDetail();
    }
}
