package sdk.optional.union;

import jaldalix.android.support.v7.app.AppCompatActivity;

/**
 * Base of the union pages that are plain activities (the update dialog, the privacy page): a
 * lifecycle owner with a fragment manager.
 */
public class UnionBaseActivity extends AppCompatActivity {
}
