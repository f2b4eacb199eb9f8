// Stand-in for the WeChat share SDK (com.tencent.mm.sdk), an outside app: the address of a shared web page.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject {
    public String webpageUrl;
}
