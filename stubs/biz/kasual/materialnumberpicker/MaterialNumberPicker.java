// Stand-in for the MaterialNumberPicker library (not served by a registry here): its Builder
// applies the given settings to the platform NumberPicker, which has no setter for the separator
// colour, so that one is not applied.
package biz.kasual.materialnumberpicker;

import android.content.Context;
import android.util.TypedValue;
import android.widget.NumberPicker;

public class MaterialNumberPicker extends NumberPicker {
    public MaterialNumberPicker(Context context) {
        super(context);
    }

    public static class Builder {
        private final MaterialNumberPicker picker;

        public Builder(Context context) {
            picker = new MaterialNumberPicker(context);
        }

        public Builder minValue(int value) {
            picker.setMinValue(value);
            return this;
        }

        public Builder maxValue(int value) {
            picker.setMaxValue(value);
            return this;
        }

        public Builder defaultValue(int value) {
            picker.setValue(value);
            return this;
        }

        public Builder backgroundColor(int color) {
            picker.setBackgroundColor(color);
            return this;
        }

        /**
         * The colour is dropped, so the divider keeps the platform look; the library itself
         * colours the divider between rows.
         */
        public Builder separatorColor(int color) {
            return this;
        }

        public Builder textColor(int color) {
            picker.setTextColor(color);
            return this;
        }

        public Builder textSize(float sp) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                    picker.getResources().getDisplayMetrics()));
            return this;
        }

        public Builder enableFocusability(boolean focusable) {
            picker.setDescendantFocusability(focusable ? FOCUS_AFTER_DESCENDANTS : FOCUS_BLOCK_DESCENDANTS);
            return this;
        }

        public Builder wrapSelectorWheel(boolean wrap) {
            picker.setWrapSelectorWheel(wrap);
            return this;
        }

        public MaterialNumberPicker build() {
            return picker;
        }
    }
}
