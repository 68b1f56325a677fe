package com.base.utils.eventbusmodel;

/**
 * EventBus事件：清空所有Activity
 */
public class EventNoActivity {
}
