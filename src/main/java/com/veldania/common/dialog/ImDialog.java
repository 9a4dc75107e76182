/*
 * Builds a two-button dialog whose title, message and text field are filled from values collected
 * on a Builder. The setters store strings, resolving resource ids through the context, and return
 * the builder so calls can be chained. create() inflates the layout into a new ImDialog with the
 * im_dialog style, binds the views into the builder's public view fields, applies the visibility
 * rules and wires both buttons. Clicking either button calls the matching listener, if one was
 * set, and then dismisses the dialog. Setters must run before create(), since create() reads the
 * fields only at that moment.
 */
package com.veldania.common.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.veldania.common.R;

/**
 * 自定义弹出框
 */
public class ImDialog extends Dialog {

    public ImDialog(Context context) {
        super(context);
    }

    public ImDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Holds the dialog settings; the view fields stay null until create() binds them, and each
     * create() call rebinds them to the views of the newest dialog.
     */
    public static class Builder {

        public Context context;
        public String title;
        public String message;
        public String hint;
        public String editText;
        public boolean selectAll;
        public ImDialogInterface positiveListener;
        public ImDialogInterface negativeListener;
        public String positiveText, negativeText;
        public TextView titleView, messageView;
        public EditText editTextView;
        public Button positiveButton, negativeButton;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * create() calls methods on every one of these views, so the layout must contain all five
         * ids.
         */
        private void bindViews(View layout) {
            positiveButton = (Button) layout.findViewById(R.id.im_dialog_ok);
            negativeButton = (Button) layout.findViewById(R.id.im_dialog_cancel);
            titleView = (TextView) layout.findViewById(R.id.im_dialog_title);
            messageView = (TextView) layout.findViewById(R.id.im_dialog_msg);
            editTextView = (EditText) layout.findViewById(R.id.im_dialog_edit);
        }

        /**
         * Create the dialog with the specified properties and returns it.
         *
         */
        @SuppressLint("Override")
        public ImDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final ImDialog dialog = new ImDialog(context, R.style.im_dialog);
            // Inflated with a null parent, so the layout params come from addContentView below:
            // full width, with height wrapped to the content.
            View layout = inflater.inflate(R.layout.im_dialog, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            bindViews(layout);
            if (title != null) {
                titleView.setText(title);
                titleView.setVisibility(View.VISIBLE);
            } else {
                // The title uses GONE, which frees its space, while the message and edit field
                // below use INVISIBLE and keep their space when empty.
                titleView.setVisibility(View.GONE);
            }
            if (message != null) {
                messageView.setText(message);
                messageView.setVisibility(View.VISIBLE);
            } else {
                messageView.setVisibility(View.INVISIBLE);
            }
            if (editText != null) {
                editTextView.setText(editText);
                if (selectAll) {
                    // This puts the cursor after the last character rather than selecting the
                    // text; for example, "abc" places the cursor at index 3.
                    editTextView.setSelection(editTextView.getText().toString().length());
                }
                editTextView.setVisibility(View.VISIBLE);
            } else {
                editTextView.setVisibility(View.INVISIBLE);
            }
            // This block sets the field's final visibility and overrides the choice made above: a
            // hint alone is enough to show the field, so it is shown when a hint or preset text
            // exists and hidden otherwise.
            if (hint != null) {
                editTextView.setHint(hint);
                editTextView.setVisibility(View.VISIBLE);
            } else if (editText != null) {
                editTextView.setVisibility(View.VISIBLE);
            } else {
                editTextView.setVisibility(View.INVISIBLE);
            }

            positiveButton.setText(positiveText == null ? "确认" : positiveText);
            // The listener is attached whether or not a positive listener was set, so the button
            // at least dismisses the dialog.
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field's text reaches the listener through the clicked button's tag,
                    // because ImDialogInterface has no text parameter; listeners read it with
                    // v.getTag(), and an empty field gives "".
                    String text = null;
                    if (editTextView.getText() != null) {
                        text = editTextView.getText().toString();
                    }
                    if (editTextView != null) {
                        v.setTag(text);
                    }
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, v);
                    }

                    // Dismissal comes after the listener returns; if the listener throws, this
                    // line is not reached.
                    dialog.dismiss();
                }
            });
            negativeButton.setText(negativeText == null ? "取消" : negativeText);
            negativeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, v);
                    }
                    dialog.dismiss();
                }
            });

            return dialog;
        }

        /**
         * The resource text is cast from CharSequence to String, so the int setters expect plain,
         * unstyled string resources.
         */
        public Builder setHint(int hint) {
            this.hint = (String) context.getText(hint);
            return this;
        }

        public Builder setHint(String hint) {
            this.hint = hint;
            return this;
        }

        /**
         * Preset text for the input field; setting this or a hint makes the field visible in
         * create().
         */
        public Builder setEditText(String text) {
            this.editText = text;
            return this;
        }

        public Builder setMessage(int message) {
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Stores the label and listener together; a null listener leaves the button only
         * dismissing the dialog.
         */
        public Builder setNegativeButton(int negativeText, ImDialogInterface listener) {
            this.negativeText = (String) context.getText(negativeText);
            this.negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, ImDialogInterface listener) {
            this.negativeText = negativeText;
            this.negativeListener = listener;
            return this;
        }

        public Builder setPositiveButton(int positiveText, ImDialogInterface listener) {
            this.positiveText = (String) context.getText(positiveText);
            this.positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveText, ImDialogInterface listener) {
            this.positiveText = positiveText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Only has an effect when preset text is also set, because create() checks it inside the
         * editText branch.
         */
        public Builder setSelectAll(boolean selectAll) {
            this.selectAll = selectAll;
            return this;
        }

        public Builder setTitle(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Shared by both buttons; receives the dialog and the clicked button, whose tag holds the
         * input text when the positive button was pressed.
         */
        public interface ImDialogInterface {
            void onClick(DialogInterface dialog, View v);
        }

    }

}
