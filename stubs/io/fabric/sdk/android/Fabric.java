// Stand-in for Fabric, which no registry reachable here serves: it starts no kit and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * Takes any objects and returns nothing, unlike Fabric's, which takes kits and returns the
     * Fabric instance.
     */
    public static void with(Context context, Object... kits) {
    }
}
