// Stand-in for the WeChat share SDK (com.tencent.mm.sdk), an outside app: the shared page with its title and text.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public WXWebpageObject mediaObject;
    public String title;
    public String description;

    public WXMediaMessage(WXWebpageObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
