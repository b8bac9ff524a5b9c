/*
 * A read-only record of five values, set once by the constructor and exposed through getters, with
 * no validation or formatting. Callers must interpret pic, text and time themselves, including the
 * empty-string cases.
 */
package cn.talvetra.myweixin.tool;

/**
 * One group-send record: recipient count, recipient names, picture path ("" for a text send),
 * text ("" for a picture send) and time (millis as text, or free text). The stored start number
 * is not shown anywhere, so it is not kept.
 */
public class MylistBean {
    private int num;
    private String name;
    private String pic;
    private String text;
    /**
     * Stored exactly as given; no parsing happens here.
     */
    private String time;

    public MylistBean(int num, int startnum, String name, String pic, String text, String time) {
        this.num = num;
        this.name = name;
        this.pic = pic;
        this.text = text;
        this.time = time;
    }

    public int getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getText() {
        return text;
    }

    public String getTime() {
        return time;
    }
}
