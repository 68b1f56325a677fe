package com.frame.base.bean;

/**
 * 心跳：MyFrameService每个心跳间隔交给FrameApp监听者一个
 */
public class BeanHeartbeat {
}
