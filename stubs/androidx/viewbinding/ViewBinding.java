// Stand-in for androidx.viewbinding:viewbinding, which no registry reached here serves.
package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/** A class that holds the views of one layout. */
public interface ViewBinding {
  @NonNull
  View getRoot();
}
