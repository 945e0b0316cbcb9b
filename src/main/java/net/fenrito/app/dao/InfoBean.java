/*
 * Row object of the INFO_BEAN table, which InfoBeanDao reads through the full constructor and
 * fills through the setters. id is a boxed Long so that a new message can have no id yet; the
 * database assigns one on insert, and the DAO writes it back.
 */
package net.fenrito.app.dao;

import java.io.Serializable;

/**
 * A message pushed over IM (type 666) and kept in the local database (table INFO_BEAN).
 * isRead is "0" while unread and "1" once the message centre was opened.
 */
public class InfoBean implements Serializable {

    /**
     * Fixes the version of the serialized form, so instances written with Serializable stay
     * readable after changes to this class.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Stays null until the row is inserted. When an id is set, insertOrReplace overwrites the
     * stored row with that key.
     */
    private Long id;
    // 消息类型
    private int type;
    private String title;
    private String content;
    // 发送时间(秒)
    private String create_time;
    /**
     * Held as text and compared as a string in queries. A value other than "0" or "1" is counted
     * as neither read nor unread.
     */
    private String isRead;

    public InfoBean() {
    }

    /**
     * The argument order matches the column order, which readEntity depends on.
     */
    public InfoBean(Long id, int type, String title, String content, String create_time, String isRead) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.content = content;
        this.create_time = create_time;
        this.isRead = isRead;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
