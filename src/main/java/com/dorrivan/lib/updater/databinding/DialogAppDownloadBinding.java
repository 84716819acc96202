/*
 * Wraps the inflated download dialog layout, a CardView holding a progress bar and three text
 * views, and exposes those views as final fields. Callers get an instance from either inflate
 * overload, which inflates the layout and passes its root to bind, or by calling bind on a view
 * they already inflated. bind fails fast if any of the four child views is absent.
 */
package com.dorrivan.lib.updater.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivan.lib.updater.R;

public final class DialogAppDownloadBinding implements ViewBinding {
    private final CardView rootView;
    public final ProgressBar progressBar;
    public final TextView tvName;
    public final TextView tvProgress;
    public final TextView tvVersionName;

    private DialogAppDownloadBinding(CardView rootView, ProgressBar progressBar, TextView tvName, TextView tvProgress, TextView tvVersionName) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.tvName = tvName;
        this.tvProgress = tvProgress;
        this.tvVersionName = tvVersionName;
    }

    @Override // androidx.viewbinding.ViewBinding
    public CardView getRoot() {
        return this.rootView;
    }

    public static DialogAppDownloadBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is inflated with attachToParent forced to false, so parent only supplies layout
     * params. The root is added by hand afterwards, so parent must be non-null whenever
     * attachToParent is true.
     */
    public static DialogAppDownloadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_app_download, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogAppDownloadBinding bind(View rootView) {
        // Views are looked up in a fixed order, and id is updated before each lookup. When one is
        // missing, id still holds that view's ID, so the exception below names the first absent
        // view.
        int id = R.id.progress_bar;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
        if (progressBar != null) {
            id = R.id.tv_name;
            TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvName != null) {
                id = R.id.tv_progress;
                TextView tvProgress = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvProgress != null) {
                    id = R.id.tv_version_name;
                    TextView tvVersionName = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvVersionName != null) {
                        return new DialogAppDownloadBinding((CardView) rootView, progressBar, tvName, tvProgress, tvVersionName);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
