package com.ellatix.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.ImageView;

import com.ellatix.app.activity.LoginListener;

/**
 * Login-style dialog built from raw resource IDs; confirm passes the two text fields to the
 * listener.
 */
public final class InputDialog extends Dialog
{

    LoginListener listener;

    public InputDialog(Context context)
    {
        super(context, 2131296258);
        setContentView(2130903049);
        ImageView imageview = (ImageView)findViewById(2131034142);
        // The image acts as the cancel control.
        imageview.setOnClickListener(new InputDialogCancelListener(this));
        Button button = (Button)findViewById(2131034145);
        button.setOnClickListener(new InputDialogConfirmListener(this));
    }

    public final void setListener(LoginListener loginlistener)
    {
        listener = loginlistener;
    }
}
