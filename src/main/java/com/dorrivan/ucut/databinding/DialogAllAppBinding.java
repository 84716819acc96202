/*
 * Binds the R.layout.dialog_all_app view tree: a ConstraintLayout root with the ImageView ivClose,
 * the RecyclerView rvAllApps and two TextViews, tvAppSelection and tvFinish. Either inflate
 * overload ends in bind, which resolves all four children by id and fails fast with a
 * NullPointerException naming the first absent one. A successful bind returns an object whose
 * final fields point at the live views, so callers reach them without further lookups.
 */
package com.dorrivan.ucut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivan.ucut.R;

public final class DialogAllAppBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final RecyclerView rvAllApps;

    @NonNull
    public final TextView tvAppSelection;

    @NonNull
    public final TextView tvFinish;

    private DialogAllAppBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivClose,
            @NonNull RecyclerView rvAllApps, @NonNull TextView tvAppSelection,
            @NonNull TextView tvFinish) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.rvAllApps = rvAllApps;
        this.tvAppSelection = tvAppSelection;
        this.tvFinish = tvFinish;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogAllAppBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogAllAppBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Here parent only supplies layout params. Attaching, if requested, happens through
        // addView below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_all_app, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogAllAppBinding bind(@NonNull View rootView) {
        // On a missing view, id holds its resource id for the error below.
        int id;
        // Each id is stored before its lookup, so after a break id names the view that was not
        // found. If rv_all_apps is missing, ivClose is found, id becomes R.id.rv_all_apps, the
        // lookup yields null, and the break leads to the error for that id; tv_app_selection and
        // tv_finish are never looked up.
        missingId: {
            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.rv_all_apps;
            RecyclerView rvAllApps = ViewBindings.findChildViewById(rootView, id);
            if (rvAllApps == null) {
                break missingId;
            }

            id = R.id.tv_app_selection;
            TextView tvAppSelection = ViewBindings.findChildViewById(rootView, id);
            if (tvAppSelection == null) {
                break missingId;
            }

            id = R.id.tv_finish;
            TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
            if (tvFinish == null) {
                break missingId;
            }

            return new DialogAllAppBinding((ConstraintLayout) rootView, ivClose, rvAllApps,
                    tvAppSelection, tvFinish);
        }
        // Only a break reaches here. The message uses the full resource name, e.g.
        // com.dorrivan.ucut:id/tv_finish.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
