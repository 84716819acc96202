/*
 * Binds the app info dialog layout: a CardView root with a history LinearLayout and six text
 * views, among them two version labels and ok and cancel labels. Both inflate overloads end in
 * bind, which checks all seven child views and builds the binding only when every one is present.
 * Holders of an instance can therefore use each public field without null checks.
 */
package com.dorrivan.lib.updater.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivan.lib.updater.R;

public final class DialogAppInfoBinding implements ViewBinding {
    private final CardView rootView;
    public final LinearLayout layoutHistory;
    public final TextView tvCancel;
    public final TextView tvName;
    public final TextView tvOk;
    public final TextView tvTitle;
    public final TextView tvVersionCurr;
    public final TextView tvVersionNew;

    private DialogAppInfoBinding(CardView rootView, LinearLayout layoutHistory, TextView tvCancel, TextView tvName, TextView tvOk, TextView tvTitle, TextView tvVersionCurr, TextView tvVersionNew) {
        this.rootView = rootView;
        this.layoutHistory = layoutHistory;
        this.tvCancel = tvCancel;
        this.tvName = tvName;
        this.tvOk = tvOk;
        this.tvTitle = tvTitle;
        this.tvVersionCurr = tvVersionCurr;
        this.tvVersionNew = tvVersionNew;
    }

    @Override // androidx.viewbinding.ViewBinding
    public CardView getRoot() {
        return this.rootView;
    }

    /**
     * Convenience form with no parent: the root gets no parent layout params and stays detached.
     */
    public static DialogAppInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent while still inflating with false lets the inflater take layout params from
     * it. A true attachToParent then needs a non-null parent for addView.
     */
    public static DialogAppInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_app_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup runs only if all earlier ones succeeded, and id is reassigned before it. For
     * example, if tv_ok is missing, id still holds R.id.tv_ok when the nesting falls through, so
     * the message names that resource.
     */
    public static DialogAppInfoBinding bind(View rootView) {
        int id = R.id.layout_history;
        LinearLayout layoutHistory = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
        if (layoutHistory != null) {
            id = R.id.tv_cancel;
            TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvCancel != null) {
                id = R.id.tv_name;
                TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvName != null) {
                    id = R.id.tv_ok;
                    TextView tvOk = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvOk != null) {
                        id = R.id.tv_title;
                        TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (tvTitle != null) {
                            id = R.id.tv_version_curr;
                            TextView tvVersionCurr = (TextView) ViewBindings.findChildViewById(rootView, id);
                            if (tvVersionCurr != null) {
                                id = R.id.tv_version_new;
                                TextView tvVersionNew = (TextView) ViewBindings.findChildViewById(rootView, id);
                                if (tvVersionNew != null) {
                                    // The root must itself be a CardView, otherwise this cast
                                    // throws ClassCastException even though all children were
                                    // found.
                                    return new DialogAppInfoBinding((CardView) rootView, layoutHistory, tvCancel, tvName, tvOk, tvTitle, tvVersionCurr, tvVersionNew);
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
