/*
 * Binds the update history dialog layout, whose LinearLayout root contains a WebView, and exposes
 * that WebView as a final field. Both inflate overloads inflate the layout and pass the root to
 * bind, which throws if the WebView is missing.
 */
package com.dorrivan.lib.updater.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivan.lib.updater.R;

public final class DialogUpdateHisBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final WebView webView;

    private DialogUpdateHisBinding(LinearLayout rootView, WebView webView) {
        this.rootView = rootView;
        this.webView = webView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static DialogUpdateHisBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static DialogUpdateHisBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_update_his, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogUpdateHisBinding bind(View rootView) {
        // With a single required view there is no nesting. id still names web_view, so the
        // exception below can report it by resource name.
        int id = R.id.web_view;
        WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
        if (webView != null) {
            // The root is cast to LinearLayout, so a different root type throws
            // ClassCastException.
            return new DialogUpdateHisBinding((LinearLayout) rootView, webView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
