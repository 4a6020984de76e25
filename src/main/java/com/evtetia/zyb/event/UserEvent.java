/*
 * Groups three empty marker event types for login, logout and user update.
 */
package com.evtetia.zyb.event;

/**
 * .
 * 用户相关事件
 */

public class UserEvent {
    public static class Login {

    }

    public static class LogOut {

    }

    public static class Update {

    }
}
