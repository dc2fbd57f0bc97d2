package unnamed;

import android.content.Context;
import android.os.Process;

public final class ContextUtils {
    /**
     * Returns PackageManager.PERMISSION_GRANTED when this app holds the permission, else
     * PERMISSION_DENIED. Unlike Context.checkSelfPermission it works before API 23 too.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
