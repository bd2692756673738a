/*
 * Scan record stored through LitePal, holding a date string and content. id has no setter, so only
 * LitePal fills it.
 */
package dimensional.two.code.entity;

import org.litepal.crud.LitePalSupport;

/**
 * 扫描记录
 */
public class RecordModel extends LitePalSupport {
    private long id;
    private String date;
    private String content;

    public long getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
