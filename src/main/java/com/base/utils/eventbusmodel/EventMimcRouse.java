package com.base.utils.eventbusmodel;

/**
 * EventBus事件：MIMC方法路由
 */
public class EventMimcRouse {
}
