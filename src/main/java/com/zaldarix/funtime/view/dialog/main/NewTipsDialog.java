/*
 * Declares an empty BaseDialog subclass whose constructor passes a null context.
 */
package com.zaldarix.funtime.view.dialog.main;

import com.zaldarix.funtime.view.dialog.BaseDialog;

public class NewTipsDialog extends BaseDialog {

    protected NewTipsDialog() {
        super(null);
    }
}
