/*
 * Inner ID recognition result: a code plus a list of IDDetail records.
 */
package dimensional.two.code.entity;

import java.util.List;

public class IDResult {
    private int code;
    private List<IDDetail> resultData;

    public int getCode() {
        return code;
    }

    public List<IDDetail> getResultData() {
        return resultData;
    }
}
