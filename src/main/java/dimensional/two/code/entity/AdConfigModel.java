/*
 * Holder for the remote config response: an integer code and flags plus an obj map of string
 * pairs. With only getters, the fields are filled from outside.
 */
package dimensional.two.code.entity;

import java.util.Map;

/**
 * 远程配置接口 api/queryConfigByKey 的返回
 */
public class AdConfigModel {
    private int code;
    private int closeAd;
    private int vacation;
    private Map<String, String> obj;

    public int getCode() {
        return code;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }

    public Map<String, String> getObj() {
        return obj;
    }
}
