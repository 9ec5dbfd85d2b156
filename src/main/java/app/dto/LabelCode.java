/*
 * Holds a text label with an integer code, both set by the constructor; toString quotes the label
 * but appends the code bare.
 */
package app.dto;

import app.common.util.text.strings.StringDecoder;

public class LabelCode {

    public String label;
    public int code;

    public LabelCode(String label, int code) {
        this.label = label;
        this.code = code;
    }

    @Override
    public String toString() {
        // Field labels are decoded at runtime
        return StringDecoder.decode(new byte[]{}, 14) + label + '\'' +
                StringDecoder.decode(new byte[]{}, 147) + code +
                '}';
    }
}
