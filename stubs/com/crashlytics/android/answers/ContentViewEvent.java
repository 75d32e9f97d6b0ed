// Stand-in for Answers' content view event, which no registry reachable here serves: it only holds its name and type.
package com.crashlytics.android.answers;

public class ContentViewEvent {
    String contentName;
    String contentType;

    public ContentViewEvent putContentName(String contentName) {
        this.contentName = contentName;
        return this;
    }

    public ContentViewEvent putContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }
}
