/*
 * Binds the R.layout.activity_main view tree: a RelativeLayout root holding a CropImageView as
 * cropPanel2 and an ImageViewTouch as mainImage. Both inflate overloads build the tree and pass it
 * to bind, which looks up each view by id and builds the binding only when both are found. The
 * public final fields then give callers direct references to those views.
 */
package com.dorrivan.ucut.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorrivan.ucut.CropImageView;
import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import com.dorrivan.ucut.R;

public final class ActivityMainBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CropImageView cropPanel2;

    @NonNull
    public final ImageViewTouch mainImage;

    private ActivityMainBinding(@NonNull RelativeLayout rootView, @NonNull CropImageView cropPanel2,
            @NonNull ImageViewTouch mainImage) {
        this.rootView = rootView;
        this.cropPanel2 = cropPanel2;
        this.mainImage = mainImage;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument is always false, so inflating and attaching stay separate steps; when
        // attachToParent is true, parent must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View rootView) {
        // On a missing view, id holds its resource id for the error below.
        int id;
        // The labeled block lets any failed lookup jump past the constructor to the shared error
        // path. Lookups run in order, so if crop_panel2 is absent, main_image is never searched
        // and the message names crop_panel2.
        missingId: {
            id = R.id.crop_panel2;
            CropImageView cropPanel2 = ViewBindings.findChildViewById(rootView, id);
            if (cropPanel2 == null) {
                break missingId;
            }

            id = R.id.main_image;
            ImageViewTouch mainImage = ViewBindings.findChildViewById(rootView, id);
            if (mainImage == null) {
                break missingId;
            }

            return new ActivityMainBinding((RelativeLayout) rootView, cropPanel2, mainImage);
        }
        // This is reached only by a break. getResourceName gives the full name, e.g.
        // com.dorrivan.ucut:id/main_image.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
