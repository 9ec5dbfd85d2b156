// Stand-in for androidx.fragment.app.FragmentActivity (AndroidX fragment AAR, not served here): an Activity.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
