package net.ralnotia.live;

import com.google.gson.reflect.TypeToken;

import net.ralnotia.live.model.User;

/** The Gson type of the user stored in the uinfo cookie. */
class UserTypeToken extends TypeToken<User> {
    UserTypeToken(JsActivity activity) {
    }
}
