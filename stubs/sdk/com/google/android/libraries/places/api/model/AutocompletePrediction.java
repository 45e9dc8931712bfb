// Stand-in for Google Places' AutocompletePrediction (no fitting version is served): a prediction's full
// text. The style would mark the matched parts; with no match ranges here the text comes back unstyled.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.style.CharacterStyle;

public class AutocompletePrediction {

    private final String fullText;

    public AutocompletePrediction(String fullText) {
        this.fullText = fullText;
    }

    public SpannableString getFullText(CharacterStyle matchStyle) {
        return new SpannableString(fullText);
    }
}
