/*
 * Inner text recognition result: a code plus the list of recognized lines.
 */
package dimensional.two.code.entity;

import java.util.List;

public class TextResult {
    private int code;
    private List<TextItem> resultData;

    public int getCode() {
        return code;
    }

    public List<TextItem> getResultData() {
        return resultData;
    }
}
