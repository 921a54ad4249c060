/*
 * Builds a dialog on the widget_face_dialog layout from a title, an optional message and an
 * optional single negative button. Callers chain the Builder setters, which store text either
 * directly or resolved from resource ids, then call create. create inflates the layout, fills its
 * views from the stored values and wires the button to the stored listener. Values are read only
 * inside create, so setters called afterwards do not change a dialog already built.
 */
package com.selnono.yunnanproperty2019.mine_approvel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selnono.yunnanproperty2019.R;

public class FaceDefaultDialog extends Dialog {
    /**
     * The plain constructor uses the default dialog theme; create instead uses the theme
     * constructor with R.style.DefaultDialog.
     */
    public FaceDefaultDialog(Context context) {
        super(context);
            }

            public FaceDefaultDialog(Context context, int theme) {
                super(context, theme);
            }

            /**
             * Collects the dialog text and button listener; every setter returns this so calls can
             * be chained before create.
             */
            public static class Builder {
                private Context context;
                private String title;
                private String message;
                private String negative;
                private DialogInterface.OnClickListener negativeButtonClickListener;

                public Builder(Context context) {
                    this.context = context;
                }

                public Builder setMessage(String message) {
                    this.message = message;
                    return this;
                }

                /**
                 * Resource-id overloads look the text up through the builder's context at call
                 * time, not when the dialog is created.
                 */
                public Builder setMessage(int message) {
                    this.message = (String) context.getText(message);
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

                public Builder setNegativeButton(int negative, DialogInterface.OnClickListener listener) {
                    this.negative = (String) context.getText(negative);
                    this.negativeButtonClickListener = listener;
                    return this;
                }


            public Builder setNegativeButton(String negative, DialogInterface.OnClickListener listener) {
                this.negative = negative;
                this.negativeButtonClickListener = listener;
                return this;
            }

                public FaceDefaultDialog create() {
                    // instantiate the dialog with the custom Theme
                    final FaceDefaultDialog dialog = new FaceDefaultDialog(context, R.style.DefaultDialog);
                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View layout = inflater.inflate(R.layout.widget_face_dialog, null);
                    dialog.addContentView(layout, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    // set the dialog title
                    ((TextView) layout.findViewById(R.id.dialog_title))
                            .setText(title);
                    // set the negative button
                    if (negative != null) {
                        ((TextView) layout.findViewById(R.id.dialog_button))
                                .setText(negative);
                        // Without a listener the button still shows its text, but tapping it does
                        // nothing because no click handler is attached.
                        if (negativeButtonClickListener != null) {
                            layout.findViewById(R.id.dialog_button)
                                    .setOnClickListener(new View.OnClickListener() {
                                        public void onClick(View v) {
                                            // The listener receives the dialog itself and
                                            // BUTTON_NEGATIVE, so a shared
                                            // DialogInterface.OnClickListener can tell which
                                            // button fired and dismiss this dialog.
                                            negativeButtonClickListener.onClick(dialog,
                                                    DialogInterface.BUTTON_NEGATIVE);
                                        }
                                    });
                        }
                    } else {
                        // if no negative button just set the visibility to GONE
                        layout.findViewById(R.id.dialog_button).setVisibility(
                                View.GONE);
                    }
                    // A null message leaves the message view with whatever the layout defines; the
                    // title, by contrast, is always set, even when null.
                    if (message != null) {
                        ((TextView) layout.findViewById(R.id.dialog_message))
                                .setText(message);
                    }
                    // The same filled layout is set as the whole content, so the dialog shows just
                    // this view.
                    dialog.setContentView(layout);
                    return dialog;
                }
            }
        }
