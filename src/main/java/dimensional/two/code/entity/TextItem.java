/*
 * One recognized text line, read through getText.
 */
package dimensional.two.code.entity;

public class TextItem {
    private String text;

    public String getText() {
        return text;
    }
}
