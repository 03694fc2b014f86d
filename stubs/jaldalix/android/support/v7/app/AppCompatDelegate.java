// Stand-in for the support library's AppCompatDelegate: the process-wide night-mode setting, which stays at its
// default (follow the system) since nothing in one process sets it.
package jaldalix.android.support.v7.app;

public abstract class AppCompatDelegate {
    public static final int MODE_NIGHT_FOLLOW_SYSTEM = -1;
    public static final int MODE_NIGHT_NO = 1;
    public static final int MODE_NIGHT_YES = 2;

    private static int sDefaultNightMode = MODE_NIGHT_FOLLOW_SYSTEM;

    public static int getDefaultNightMode() {
        return sDefaultNightMode;
    }
}
