/*
 * Binds the install dialog layout, a CardView with title, tip, ok and cancel text views, to final
 * fields. The inflate overloads inflate the layout and pass its root to bind. bind searches the
 * four children in order and returns a binding only when all are found.
 */
package com.dorrivan.lib.updater.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivan.lib.updater.R;

public final class DialogAppInstallBinding implements ViewBinding {
    private final CardView rootView;
    public final TextView tvCancel;
    public final TextView tvOk;
    public final TextView tvTip;
    public final TextView tvTitle;

    private DialogAppInstallBinding(CardView rootView, TextView tvCancel, TextView tvOk, TextView tvTip, TextView tvTitle) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvOk = tvOk;
        this.tvTip = tvTip;
        this.tvTitle = tvTitle;
    }

    @Override // androidx.viewbinding.ViewBinding
    public CardView getRoot() {
        return this.rootView;
    }

    public static DialogAppInstallBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Attaching is done here by addView rather than by the inflater, so parent may be null only
     * when attachToParent is false.
     */
    public static DialogAppInstallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_app_install, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogAppInstallBinding bind(View rootView) {
        int id = R.id.tv_cancel;
        TextView tvCancel = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (tvCancel != null) {
            id = R.id.tv_ok;
            TextView tvOk = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (tvOk != null) {
                id = R.id.tv_tip;
                TextView tvTip = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (tvTip != null) {
                    id = R.id.tv_title;
                    TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (tvTitle != null) {
                        // rootView is cast to CardView, so bind expects the layout's own root type
                        // and fails on any other.
                        return new DialogAppInstallBinding((CardView) rootView, tvCancel, tvOk, tvTip, tvTitle);
                    }
                }
            }
        }
        // Reached when any lookup returned null. id holds the ID of the first missing view, which
        // is resolved to its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
