package com.evtetia.zyb.event;

/**
 * .
 * 查看协议
 */

public class LookAgreementOverEvent {
}
