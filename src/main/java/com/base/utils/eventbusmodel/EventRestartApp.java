package com.base.utils.eventbusmodel;

/**
 * EventBus事件：重启产品
 */
public class EventRestartApp {
}
