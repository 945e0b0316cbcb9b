package net.fenrito.app.safe.bean;

import net.fenrito.app.base.BaseResponse;

/**
 * The recording rules text; content sits at the top level of the answer, beside code and msg.
 */
public class RecordBean extends BaseResponse {

    private String content;

    public String getContent() {
        return content;
    }
}
