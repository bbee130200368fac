/*
 * Two callbacks, one for cancel and one for confirm, each given the dialog and an int.
 */
package com.obvivex.traingames.game2app;

import android.content.DialogInterface;

public interface DialogDelegate {
    /**
     * 取消
     */
    void onCancle(DialogInterface dialog, int which);
    /**
     * 确认
     */
    void onConFrim(DialogInterface dialog, int witch);
}
