/*
 * Outer text recognition layer; the lines are in result, then in resultData.
 */
package dimensional.two.code.entity;

/**
 * 通用文字识别接口的返回
 */
public class SDTextModel {
    private int code;
    private TextResult result;

    public int getCode() {
        return code;
    }

    public TextResult getResult() {
        return result;
    }
}
