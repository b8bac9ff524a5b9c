/*
 * Plain data holder for one chat message; the getters and setters only read and write the public
 * fields, so callers may use either.
 */
package cn.talvetra.myweixin;

/**
 * One chat message. CharHbDao stores the public fields; text "红包" is a red packet, a text
 * holding "png"/"jpg" a picture path.
 */
public class ChatMsgEntity {
    public String name;
    public String text;
    public String path;      // sender's avatar
    public String date;
    public boolean isclick;  // red packet opened
    public boolean isComMeg; // true: received (left side), false: sent (right side)

    public ChatMsgEntity() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /**
     * Named MsgType, but it returns the isComMeg flag, and setMsgType writes that same field.
     */
    public boolean getMsgType() {
        return isComMeg;
    }

    public void setMsgType(boolean isComMsg) {
        this.isComMeg = isComMsg;
    }

    /**
     * Getter for isclick; ChatHBActivity.onRestart reads it to choose which messages to write back
     * to storage.
     */
    public boolean isIsclick() {
        return isclick;
    }

    public void setIsclick(boolean isclick) {
        this.isclick = isclick;
    }
}
