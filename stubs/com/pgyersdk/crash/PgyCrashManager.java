// Stand-in for the Pgyer SDK's PgyCrashManager (com.pgyersdk.crash; no registry serves the SDK): a crash
// report service. The SDK uploads uncaught crashes to Pgyer; here there is no such service, so registering
// leaves the process's crash handling as it is.
package com.pgyersdk.crash;

import android.content.Context;

public class PgyCrashManager {

    public static void register(Context context) {
    }
}
