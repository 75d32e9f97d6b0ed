// Stand-in for the Answers analytics service, which no registry reachable here serves: it writes each event to the
// device log (tag "Answers") instead of sending it.
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {
    private static final Answers instance = new Answers();

    public static Answers getInstance() {
        return instance;
    }

    public void logContentView(ContentViewEvent event) {
        Log.i("Answers", event.contentType + ": " + event.contentName);
    }
}
