package com.ishow.common.widget.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.widget.ProgressBar;

/**
 * Stand-in for the ishow common library's loading dialog (not served by any registry): a spinner
 * in a dialog, shown as an overlay window since it may come from the application context.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
        setContentView(new ProgressBar(context));
        getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
    }

    /**
     * Shows the given dialog, or a new one when there is none, and returns it.
     */
    public static LoadingDialog show(Context context, LoadingDialog dialog) {
        if (dialog == null) {
            dialog = new LoadingDialog(context);
        }
        dialog.show();
        return dialog;
    }
}
