/*
 * Binds the R.layout.item_all_apps view tree: a LinearLayout root with the ImageViews ivAppsIcon
 * and ivCheck and the TextView tvAppsName, where the root is also exposed as layoutAiMessage. bind
 * looks up the three children by id in order and builds the binding only if all are present.
 * Either inflate overload ends in bind, so inflated views and views supplied from outside pass the
 * same checks.
 */
package com.dorrivan.ucut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivan.ucut.R;

public final class ItemAllAppsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivAppsIcon;

    @NonNull
    public final ImageView ivCheck;

    /**
     * Same object as rootView; bind assigns the cast root here without a lookup.
     */
    @NonNull
    public final LinearLayout layoutAiMessage;

    @NonNull
    public final TextView tvAppsName;

    private ItemAllAppsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivAppsIcon,
            @NonNull ImageView ivCheck, @NonNull LinearLayout layoutAiMessage,
            @NonNull TextView tvAppsName) {
        this.rootView = rootView;
        this.ivAppsIcon = ivAppsIcon;
        this.ivCheck = ivCheck;
        this.layoutAiMessage = layoutAiMessage;
        this.tvAppsName = tvAppsName;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAllAppsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAllAppsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_all_apps, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemAllAppsBinding bind(@NonNull View rootView) {
        // On a missing view, id holds its resource id for the error below.
        int id;
        // Each failed lookup breaks out with id naming the view just searched. If iv_check is
        // missing, ivAppsIcon is found first, the break leaves id at R.id.iv_check, and
        // tv_apps_name is skipped.
        missingId: {
            id = R.id.iv_apps_icon;
            ImageView ivAppsIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivAppsIcon == null) {
                break missingId;
            }

            id = R.id.iv_check;
            ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
            if (ivCheck == null) {
                break missingId;
            }

            // The root fills this field directly, so no id check applies; a root that is not a
            // LinearLayout throws ClassCastException here.
            LinearLayout layoutAiMessage = (LinearLayout) rootView;

            id = R.id.tv_apps_name;
            TextView tvAppsName = ViewBindings.findChildViewById(rootView, id);
            if (tvAppsName == null) {
                break missingId;
            }

            return new ItemAllAppsBinding((LinearLayout) rootView, ivAppsIcon, ivCheck,
                    layoutAiMessage, tvAppsName);
        }
        // Reached only by a break; the message names the missing view by its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
