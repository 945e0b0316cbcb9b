package net.fenrito.app.message.bean;

/**
 * Declaration order fixes ordinal() and values(); add new kinds at the end to keep existing
 * ordinals.
 */
public enum MsgType {
    TEXT,
    AUDIO, //语音
    VIDEO, //视频
    IMAGE, //图片
    FILE, //文件
    LOCATION //定位
}
