/*
 * Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which is not served to this host.
 * TTDislikeDialogAbstract is the SDK's type for an app-made dislike dialog: a plain android.app.Dialog
 * that TTNativeExpressAd shows when the banner's close control is tapped.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Dialog;
import android.content.Context;

public abstract class TTDislikeDialogAbstract extends Dialog {
    public TTDislikeDialogAbstract(Context context) {
        super(context);
    }
}
