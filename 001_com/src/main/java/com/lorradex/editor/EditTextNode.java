/*
 * Builds an EditText from string attributes. setAttribute parses each recognised key into a field,
 * createView makes a UGEditText with this node as its listener, and applyAttributes pushes the
 * stored fields onto that view. Attributes must therefore be set before applyAttributes runs.
 * Unrecognised keys reach only the parent.
 */
package com.lorradex.editor;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import com.lorradex.color.ColorParser;
import com.lorradex.widget.ViewNode;

public class EditTextNode extends ViewNode {
    public String hint;
    public int inputType = InputType.TYPE_CLASS_TEXT;
    public int lines;
    public int maxLines = Integer.MAX_VALUE;
    public int gravity = 2;
    public String ellipsize;
    public int textColor;
    public float textSize;
    public String textStyle;
    public String text;

    public EditTextNode(Context context) {
        super(context);
    }

    @Override
    public View createView() {
        return createEditText();
    }


    /**
     * Maps an inputType name to InputType flags, for example "email" gives TYPE_CLASS_TEXT |
     * TYPE_TEXT_VARIATION_EMAIL_ADDRESS. Unknown names fall back to plain text, and a null name
     * throws NullPointerException from the string switch.
     */
    private int inputTypeToFlags(String key) {
        switch (key) {
            case "text": return InputType.TYPE_CLASS_TEXT;
            case "number": return InputType.TYPE_CLASS_NUMBER;
            case "phone": return InputType.TYPE_CLASS_PHONE;
            case "email": return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            case "password": return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
            default: return InputType.TYPE_CLASS_TEXT;
        }
    }

    /**
     * Maps left, right and center to Gravity constants; any other string yields 2, the same value
     * as the gravity field's default.
     */
    private int alignToGravity(String align) {
        switch (align) {
            case "left": return Gravity.LEFT;
            case "right": return Gravity.RIGHT;
            case "center": return Gravity.CENTER;
            default: return 2;
        }
    }


    /**
     * view must already be the EditText from createView, or the cast fails. textSize is applied in
     * dp.
     */
    @Override
    public void applyAttributes() {
        super.applyAttributes();
        ((EditText) view).setInputType(inputType);
        ((EditText) view).setText(text);
        ((EditText) view).setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        ((EditText) view).setTextColor(textColor);
        ((EditText) view).setLines(lines);
        ((EditText) view).setMaxLines(maxLines);
        ((EditText) view).setGravity(gravity);
        ((EditText) view).setHint(hint);

    }

    @Override
    public void setAttribute(String key, String val) {
        // Empty keys are dropped before the parent sees them. Every other key goes to the parent
        // first, then to the switch below.
        if (TextUtils.isEmpty(key)) return;
        super.setAttribute(key, val);
        switch (key) {
            case "inputType":
                inputType = inputTypeToFlags(val);
                break;
            case "hint":
                hint = val;
                break;
            case "textColor":
                textColor = ColorParser.parse(val);
                break;
            // textSize, maxLines and lines must be numeric strings, or parseFloat and parseInt
            // throw NumberFormatException to the caller.
            case "textSize":
                textSize = Float.parseFloat(val);
                break;
            case "textStyle":
                textStyle = val;
                break;

            case "ellipsize":
                ellipsize = val;
                break;
            case "textAlign":
                gravity = alignToGravity(val);
                break;
            case "maxLines":
                maxLines = Integer.parseInt(val);
                break;
            case "lines":
                lines = Integer.parseInt(val);
                break;
            case "text":
                this.text = val;
                break;
        }

    }


    /**
     * Passes this node to the view as its ImageRenderer so the view's attach, layout, measure and
     * focus callbacks reach it.
     */
    public EditText createEditText() {
        UGEditText editText = new UGEditText(context);
        editText.setListener(this);
        return editText;
    }

}
