package net.ralnotia.live.widget;

/** Told what the user card did to the user with this id. */
public interface UserCallback {
  void onChange(UserOperation status, String id);
}
