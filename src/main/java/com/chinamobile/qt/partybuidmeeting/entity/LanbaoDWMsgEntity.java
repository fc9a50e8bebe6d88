/*
 * Carries one message record: its text, a type label, a read flag, optional content, a numeric
 * type, a record id and a release timestamp string. Two constructors fill either the short set or
 * all seven fields, and getReleaseDate is the only accessor that reshapes what it returns.
 */
package com.chinamobile.qt.partybuidmeeting.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.LogUtils;

public class LanbaoDWMsgEntity implements Serializable {
    private String msg;
    private String msgRecordId;  //消息记录id
    private int msgType;
    private String type;
    private boolean read;
    private String content;         //内容
    private String releaseDate;

    public LanbaoDWMsgEntity() {
    }

    /**
     * Leaves content and msgRecordId null and msgType at 0, so callers that read those need the
     * seven-argument constructor or the setters.
     */
    public LanbaoDWMsgEntity(String type, String msg, boolean read, String releaseDate) {
        this.msg = msg;
        this.type = type;
        this.read = read;
        this.releaseDate = releaseDate;
    }

    public LanbaoDWMsgEntity(String type, String msg, boolean read, String content,String releaseDate,int msgType,String msgRecordId) {
        this.msg = msg;
        this.type = type;
        this.read = read;
        this.content = content;
        this.releaseDate = releaseDate;
        this.msgType = msgType;
        this.msgRecordId = msgRecordId;
    }

    public String getContent() {
        return content;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgRecordId() {
        return msgRecordId;
    }

    public int getMsgType() {
        return msgType;
    }

    /**
     * Parses the stored value with the pattern yyyy-MM-dd HH:mm:ss and reformats it as yyyy-MM-dd,
     * dropping the time. Null or empty input skips parsing and comes back as is; text the parser
     * rejects, such as a value with no time part, is logged and also returned unchanged, so
     * callers may get either form.
     */
    public String getReleaseDate() {
        if (!TextUtils.isEmpty(releaseDate)) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = simpleDateFormat.parse(releaseDate);
                return new SimpleDateFormat("yyyy-MM-dd").format(date);
            } catch (ParseException e) {
                e.printStackTrace();
                LogUtils.debug("getReleaseDate", e.toString());
            }
        }
        return releaseDate;
    }

    public String getType() {
        return type;
    }

    public boolean isRead() {
        return read;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgRecordId(String msgRecordId) {
        this.msgRecordId = msgRecordId;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Prints only type, msg and the raw releaseDate; content, the read flag, msgType and
     * msgRecordId are left out.
     */
    @Override
    public String toString() {
        return "MsgEntity{" +
                "type='" + type + '\'' +
                ", msg='" + msg + '\'' +
                ", releaseDate='" + releaseDate + '\'' +
                '}';
    }
}
