package com.ixraro.mgp.sdk.mbi.entity;

/**
 * Posted on EventBus when the Baidu float window changes the account.
 */
public class LoginOutEvent {
}
