// Stand-in for the WeChat open SDK (WeChat's sharing service; a plain stand-in): a message to share:
// its content object, title, description and thumbnail.
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {

    /** What a message carries (e.g. a web page). */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
