package com.evtetia.zyb.event;

/**
 * .
 * 注册或者签到完成事件
 */

public class RegOrSignCompleteEvent {
}
