/*
 * Shows a dialog with a text field and a confirm view. Confirm closes the dialog only when the
 * trimmed input is non-empty. Closing clears the field, and the confirm view's background switches
 * as text appears or disappears. All the wiring happens in onCreate, so the views exist only after
 * the dialog is first created.
 */
package com.zaldarix.funtime.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public class ChatSendMsgDialog extends Dialog {

    /**
     * Protected, so only classes in the same package and subclasses can construct it.
     */
    protected ChatSendMsgDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = View.inflate(getContext(), 2131493150, null);
        setContentView(rootView);
        final EditText inputEdit = rootView.findViewById(2131296453);
        inputEdit.setTextIsSelectable(true);
        final TextView confirmView = rootView.findViewById(2131297260);

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input such as "   " count as empty, and the
                // dialog stays open.
                String inputText = inputEdit.getText().toString().trim();
                if (TextUtils.isEmpty(inputText)){
                    return;
                }
                dismiss();
            }
        });

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing a non-empty field also fires onTextChanged, which puts the confirm view
                // back on its empty-state background.
                inputEdit.setText("");
            }
        });

        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Highlight the send button only while there is text
                if (s != null && s.length() > 0){
                    confirmView.setBackgroundResource(2131230963);
                }else {
                    confirmView.setBackgroundResource(2131230962);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

}
