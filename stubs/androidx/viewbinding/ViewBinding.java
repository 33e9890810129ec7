// Stand-in for androidx.databinding:viewbinding, which is not served: the one interface that the
// hand-written binding classes implement.
package androidx.viewbinding;

import android.view.View;

public interface ViewBinding {
  View getRoot();
}
