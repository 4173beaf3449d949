package net.ralnotia.live.act;

/** The comment page is loaded: the title bar shows the detail's title. */
class ShowDetailTask implements Runnable {
    final PlayActivity activity;

    ShowDetailTask(PlayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showTitle(activity.categoryDetail.getTitle());
    }
}
