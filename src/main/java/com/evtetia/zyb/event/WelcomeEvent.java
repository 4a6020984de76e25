package com.evtetia.zyb.event;

/**
 * .
 * 欢迎界面事件
 */

public class WelcomeEvent {
}
