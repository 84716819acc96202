/*
 * Binds the R.layout.dialog_choose_app view tree, whose FrameLayout root is exposed both by
 * getRoot and by the field layout_2. bind resolves five children by id (two ImageViews, a
 * LinearLayout, a RecyclerView and a TextView) and builds the binding only after all five are
 * found. The inflate overloads inflate the layout, optionally add it to a parent, and then
 * delegate to bind, so every path to an instance goes through the same checks.
 */
package com.dorrivan.ucut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivan.ucut.R;

public final class DialogChooseAppBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView ivApps;

    @NonNull
    public final ImageView ivCut;

    /**
     * Refers to the same object as rootView, since bind assigns the cast root here rather than
     * searching for a child.
     */
    @NonNull
    public final FrameLayout layout_2;

    @NonNull
    public final LinearLayout layoutCut;

    @NonNull
    public final RecyclerView rvApp;

    @NonNull
    public final TextView tvNote;

    private DialogChooseAppBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivApps,
            @NonNull ImageView ivCut, @NonNull FrameLayout layout_2, @NonNull LinearLayout layoutCut,
            @NonNull RecyclerView rvApp, @NonNull TextView tvNote) {
        this.rootView = rootView;
        this.ivApps = ivApps;
        this.ivCut = ivCut;
        this.layout_2 = layout_2;
        this.layoutCut = layoutCut;
        this.rvApp = rvApp;
        this.tvNote = tvNote;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogChooseAppBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogChooseAppBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params; with attachToParent true it must be non-null for
        // addView to succeed.
        View root = inflater.inflate(R.layout.dialog_choose_app, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogChooseAppBinding bind(@NonNull View rootView) {
        // On a missing view, id holds its resource id for the error below.
        int id;
        // Lookups run in field order and stop at the first null. If iv_cut is missing, the break
        // leaves id at R.id.iv_cut, and layout_cut, rv_app and tv_note are never searched.
        missingId: {
            id = R.id.iv_apps;
            ImageView ivApps = ViewBindings.findChildViewById(rootView, id);
            if (ivApps == null) {
                break missingId;
            }

            id = R.id.iv_cut;
            ImageView ivCut = ViewBindings.findChildViewById(rootView, id);
            if (ivCut == null) {
                break missingId;
            }

            // layout_2 needs no lookup or null check because it is the root itself; the cast
            // throws ClassCastException if the root is not a FrameLayout.
            FrameLayout layout = (FrameLayout) rootView;

            id = R.id.layout_cut;
            LinearLayout layoutCut = ViewBindings.findChildViewById(rootView, id);
            if (layoutCut == null) {
                break missingId;
            }

            id = R.id.rv_app;
            RecyclerView rvApp = ViewBindings.findChildViewById(rootView, id);
            if (rvApp == null) {
                break missingId;
            }

            id = R.id.tv_note;
            TextView tvNote = ViewBindings.findChildViewById(rootView, id);
            if (tvNote == null) {
                break missingId;
            }

            return new DialogChooseAppBinding((FrameLayout) rootView, ivApps, ivCut, layout,
                    layoutCut, rvApp, tvNote);
        }
        // Only a break reaches here. The full resource name is used, e.g.
        // com.dorrivan.ucut:id/rv_app.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
