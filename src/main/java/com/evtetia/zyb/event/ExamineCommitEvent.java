package com.evtetia.zyb.event;

/**
 * .
 * 体检报告提交事件
 */

public class ExamineCommitEvent {
}
