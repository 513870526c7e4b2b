/*
 * Contract between the converter screen and each input page: convert input, reload inputs from a
 * result, and report spinner-button text through callbacks.
 */
package com.galletor.landtrackerpro.fragments;

import com.galletor.shared.data.ConversionResult;

public interface ConvertibleFragment {
    public interface InputCallbacks {
        void setButtonText(String text);
    }

    boolean hasSpinnableInput();
    String getInputString();
    void setCallbacks(InputCallbacks callbacks);
    void showSpinner();
    public ConversionResult convert();
    public void showInputFromResult(ConversionResult result);
}
