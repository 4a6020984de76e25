package com.evtetia.zyb.event;

/**
 * <P>后退事件</P>
 */

public class BackEvent {
}
