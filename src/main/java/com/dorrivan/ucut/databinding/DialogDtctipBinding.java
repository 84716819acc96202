/*
 * Binds the R.layout.dialog_dtctip view tree: a LinearLayout root holding the ImageView ivQr and
 * the TextView tvQr. Both inflate overloads inflate the layout and delegate to bind, which finds
 * the two children by id in that order and returns a binding holding them, or throws if either is
 * absent.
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

public final class DialogDtctipBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivQr;

    @NonNull
    public final TextView tvQr;

    private DialogDtctipBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivQr,
            @NonNull TextView tvQr) {
        this.rootView = rootView;
        this.ivQr = ivQr;
        this.tvQr = tvQr;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDtctipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogDtctipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, when given, only supplies layout params; the addView below does the
        // attaching.
        View root = inflater.inflate(R.layout.dialog_dtctip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogDtctipBinding bind(@NonNull View rootView) {
        // On a missing view, id holds its resource id for the error below.
        int id;
        // A failed lookup breaks out of this block with id still set to the id just searched,
        // skipping the constructor. If iv_qr is absent, tv_qr is not searched.
        missingId: {
            id = R.id.iv_qr;
            ImageView ivQr = ViewBindings.findChildViewById(rootView, id);
            if (ivQr == null) {
                break missingId;
            }

            id = R.id.tv_qr;
            TextView tvQr = ViewBindings.findChildViewById(rootView, id);
            if (tvQr == null) {
                break missingId;
            }

            return new DialogDtctipBinding((LinearLayout) rootView, ivQr, tvQr);
        }
        // Only a break reaches this point; getResourceName turns the stored id into its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
