/*
 * Contract for a chat input area: callers can replace the "more" panel with a click listener or a
 * custom fragment, switch individual input features off, add extra action units, ask whether audio
 * and video calls are enabled, and reach the text field.
 */
package com.fenrolia.tim.uikit.modules.chat.interfaces;

import android.view.View;
import android.widget.EditText;

import com.fenrolia.tim.uikit.modules.chat.base.BaseInputFragment;
import com.fenrolia.tim.uikit.modules.chat.layout.inputmore.InputMoreActionUnit;

public interface IInputLayout {
    void replaceMoreInput(View.OnClickListener listener);
    void replaceMoreInput(BaseInputFragment inputFragment);
    void disableMoreInput(boolean disable);
    boolean enableAudioCall();
    boolean enableVideoCall();
    void disableSendPhotoAction(boolean disable);
    void disableCaptureAction(boolean disable);
    void disableSendFileAction(boolean disable);
    void disableVideoRecordAction(boolean disable);
    void disableEmojiInput(boolean disable);
    void disableAudioInput(boolean disable);
    void addAction(InputMoreActionUnit action);
    EditText getInputText();
}
