package net.ralnotia.live.widget;

/** What the user card did: followed the user, or put them on the black list. */
public enum UserOperation {
  follow, black
}
