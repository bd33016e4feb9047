/*
 * Builds a dialog from the dialog_login layout with the Custom_Dialog style. Its cancel image and
 * login button each get a listener object that reaches back into this dialog.
 */
package com.ellatix.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import com.ellatix.app.R;
import com.ellatix.app.activity.LoginListener;

/**
 * Login-style dialog; confirm passes the two text fields to the listener.
 */
public final class InputDialog extends Dialog
{

    /**
     * Read by InputDialogConfirmListener at tap time; while it is null, the login button does
     * nothing.
     */
    LoginListener listener;

    public InputDialog(Context context)
    {
        super(context, R.style.Custom_Dialog);
        // The content must be set before the findViewById calls below, which look up views inside
        // it.
        setContentView(R.layout.dialog_login);
        ImageView cancelImage = (ImageView)findViewById(R.id.ImageView_Dialog_Cancel);
        cancelImage.setOnClickListener(new InputDialogCancelListener(this));
        Button loginButton = (Button)findViewById(R.id.Button_Login);
        loginButton.setOnClickListener(new InputDialogConfirmListener(this));
    }

    public final void setListener(LoginListener listener)
    {
        this.listener = listener;
    }
}
