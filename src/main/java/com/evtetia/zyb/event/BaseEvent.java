package com.evtetia.zyb.event;

/**
 * .
 * 事件
 */

public class BaseEvent {
}
