/*
 * Stand-in for the Baidu game SDK's result callback; the SDK itself is not served by any registry.
 */
package com.baidu.gamesdk;

public interface IResponse<T> {
    void onResponse(int resultCode, String resultDesc, T extraData);
}
