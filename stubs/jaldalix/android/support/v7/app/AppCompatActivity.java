// Stand-in for the support library's AppCompatActivity: a FragmentActivity (the platform draws its own widgets).
package jaldalix.android.support.v7.app;

import jaldalix.android.support.v4.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
