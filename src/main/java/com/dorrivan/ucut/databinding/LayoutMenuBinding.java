/*
 * Binds the R.layout.layout_menu view tree: a LinearLayout root, also exposed as menu, holding
 * seven LinearLayouts, layoutMenu0 to layoutMenu6, and seven TextViews, tvMenu0 to tvMenu6. bind
 * resolves the fourteen children by id, all LinearLayouts first and then all TextViews, and
 * constructs the binding only when every one is found. The inflate overloads inflate the layout,
 * optionally add it to a parent and delegate to bind, so the same checks cover every way to get an
 * instance. Callers then reach each row and its label through the final public fields with no
 * further lookups.
 */
package com.dorrivan.ucut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivan.ucut.R;

public final class LayoutMenuBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The seven containers are numbered 0 to 6 to match the ids layout_menu_0 to layout_menu_6,
     * and each has a TextView field with the same number.
     */
    @NonNull
    public final LinearLayout layoutMenu0;

    @NonNull
    public final LinearLayout layoutMenu1;

    @NonNull
    public final LinearLayout layoutMenu2;

    @NonNull
    public final LinearLayout layoutMenu3;

    @NonNull
    public final LinearLayout layoutMenu4;

    @NonNull
    public final LinearLayout layoutMenu5;

    @NonNull
    public final LinearLayout layoutMenu6;

    /**
     * Refers to the same object as rootView; bind fills it with the cast root rather than with a
     * child found by id.
     */
    @NonNull
    public final LinearLayout menu;

    @NonNull
    public final TextView tvMenu0;

    @NonNull
    public final TextView tvMenu1;

    @NonNull
    public final TextView tvMenu2;

    @NonNull
    public final TextView tvMenu3;

    @NonNull
    public final TextView tvMenu4;

    @NonNull
    public final TextView tvMenu5;

    @NonNull
    public final TextView tvMenu6;

    /**
     * Takes the sixteen views in the order bind passes them: the root, the seven containers, menu,
     * then the seven TextViews. Swapping two arguments of the same type would still compile, so
     * this order matters.
     */
    private LayoutMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutMenu0,
            @NonNull LinearLayout layoutMenu1, @NonNull LinearLayout layoutMenu2,
            @NonNull LinearLayout layoutMenu3, @NonNull LinearLayout layoutMenu4,
            @NonNull LinearLayout layoutMenu5, @NonNull LinearLayout layoutMenu6,
            @NonNull LinearLayout menu, @NonNull TextView tvMenu0, @NonNull TextView tvMenu1,
            @NonNull TextView tvMenu2, @NonNull TextView tvMenu3, @NonNull TextView tvMenu4,
            @NonNull TextView tvMenu5, @NonNull TextView tvMenu6) {
        this.rootView = rootView;
        this.layoutMenu0 = layoutMenu0;
        this.layoutMenu1 = layoutMenu1;
        this.layoutMenu2 = layoutMenu2;
        this.layoutMenu3 = layoutMenu3;
        this.layoutMenu4 = layoutMenu4;
        this.layoutMenu5 = layoutMenu5;
        this.layoutMenu6 = layoutMenu6;
        this.menu = menu;
        this.tvMenu0 = tvMenu0;
        this.tvMenu1 = tvMenu1;
        this.tvMenu2 = tvMenu2;
        this.tvMenu3 = tvMenu3;
        this.tvMenu4 = tvMenu4;
        this.tvMenu5 = tvMenu5;
        this.tvMenu6 = tvMenu6;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params. Attaching is done by addView, which
        // needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.layout_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutMenuBinding bind(@NonNull View rootView) {
        // On a missing view, id holds its resource id for the error below.
        int id;
        // All fourteen lookups share one exit: each stores its id first, and a null result breaks
        // to the error with that id. If only tv_menu_4 is missing, the seven containers and
        // tv_menu_0 to tv_menu_3 are found, id becomes R.id.tv_menu_4, the break fires, and
        // tv_menu_5 and tv_menu_6 are never searched.
        missingId: {
            id = R.id.layout_menu_0;
            LinearLayout layoutMenu0 = ViewBindings.findChildViewById(rootView, id);
            if (layoutMenu0 == null) {
                break missingId;
            }

            id = R.id.layout_menu_1;
            LinearLayout layoutMenu1 = ViewBindings.findChildViewById(rootView, id);
            if (layoutMenu1 == null) {
                break missingId;
            }

            id = R.id.layout_menu_2;
            LinearLayout layoutMenu2 = ViewBindings.findChildViewById(rootView, id);
            if (layoutMenu2 == null) {
                break missingId;
            }

            id = R.id.layout_menu_3;
            LinearLayout layoutMenu3 = ViewBindings.findChildViewById(rootView, id);
            if (layoutMenu3 == null) {
                break missingId;
            }

            id = R.id.layout_menu_4;
            LinearLayout layoutMenu4 = ViewBindings.findChildViewById(rootView, id);
            if (layoutMenu4 == null) {
                break missingId;
            }

            id = R.id.layout_menu_5;
            LinearLayout layoutMenu5 = ViewBindings.findChildViewById(rootView, id);
            if (layoutMenu5 == null) {
                break missingId;
            }

            id = R.id.layout_menu_6;
            LinearLayout layoutMenu6 = ViewBindings.findChildViewById(rootView, id);
            if (layoutMenu6 == null) {
                break missingId;
            }

            // The root itself fills the menu field, so it needs no id or null check; the cast
            // throws ClassCastException if the root is not a LinearLayout.
            LinearLayout menu = (LinearLayout) rootView;

            id = R.id.tv_menu_0;
            TextView tvMenu0 = ViewBindings.findChildViewById(rootView, id);
            if (tvMenu0 == null) {
                break missingId;
            }

            id = R.id.tv_menu_1;
            TextView tvMenu1 = ViewBindings.findChildViewById(rootView, id);
            if (tvMenu1 == null) {
                break missingId;
            }

            id = R.id.tv_menu_2;
            TextView tvMenu2 = ViewBindings.findChildViewById(rootView, id);
            if (tvMenu2 == null) {
                break missingId;
            }

            id = R.id.tv_menu_3;
            TextView tvMenu3 = ViewBindings.findChildViewById(rootView, id);
            if (tvMenu3 == null) {
                break missingId;
            }

            id = R.id.tv_menu_4;
            TextView tvMenu4 = ViewBindings.findChildViewById(rootView, id);
            if (tvMenu4 == null) {
                break missingId;
            }

            id = R.id.tv_menu_5;
            TextView tvMenu5 = ViewBindings.findChildViewById(rootView, id);
            if (tvMenu5 == null) {
                break missingId;
            }

            id = R.id.tv_menu_6;
            TextView tvMenu6 = ViewBindings.findChildViewById(rootView, id);
            if (tvMenu6 == null) {
                break missingId;
            }

            // Reached only when all fourteen lookups have succeeded; the arguments follow the
            // constructor's parameter order.
            return new LayoutMenuBinding((LinearLayout) rootView, layoutMenu0, layoutMenu1,
                    layoutMenu2, layoutMenu3, layoutMenu4, layoutMenu5, layoutMenu6, menu, tvMenu0,
                    tvMenu1, tvMenu2, tvMenu3, tvMenu4, tvMenu5, tvMenu6);
        }
        // Reached only by a break. The message carries the full resource name, e.g.
        // com.dorrivan.ucut:id/tv_menu_4.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
