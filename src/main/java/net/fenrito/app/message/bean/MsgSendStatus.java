package net.fenrito.app.message.bean;

/**
 * Declaration order fixes ordinal(), so reordering changes any stored or compared ordinal.
 */
public enum MsgSendStatus {
    DEFAULT,//消息的默认状态
    SENDING,//消息发送中
    FAILED,//发送失败
    SENT //已发送
}
