/* Stand-in: the game center SDK's listener, as MainActivity implements it. */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {
    void finishPayProcess(int code);
}
