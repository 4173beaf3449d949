package com.veldania.souyue.service;

import android.os.AsyncTask;

/**
 * The app's background task: doInBackground runs off the main thread, onPreExecute and
 * onPostExecute on it.
 */
public abstract class ZSAsyncTask extends AsyncTask<Object, Object, Object> {
}
