/*
 * Outer layer with code and msg; the records sit in result, then in resultData.
 */
package dimensional.two.code.entity;

/**
 * 身份证识别接口的返回
 */
public class SDIDModel {
    private int code;
    private String msg;
    private IDResult result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public IDResult getResult() {
        return result;
    }
}
