// Stand-in for the WeChat share SDK (com.tencent.mm.sdk), an outside app: sendReq reports that WeChat is not
// installed (returns false).
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public interface IWXAPI {
    boolean sendReq(SendMessageToWX.Req req);
}
