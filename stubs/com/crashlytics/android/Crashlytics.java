// Stand-in for Crashlytics' crash reporting kit, which no registry reachable here serves: it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
