package androidx.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;

/**
 * Stand-in for androidx.viewbinding (not served here): the interface that the binding classes of
 * com.renbedex.app.databinding implement.
 */
public interface ViewBinding {
    @NonNull
    View getRoot();
}
