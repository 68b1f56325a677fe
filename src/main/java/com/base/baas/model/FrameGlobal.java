package com.base.baas.model;

import cn.bmob.v3.BmobObject;

/**
 * BaaS表FrameGlobal的一行：一个全局标记(需要更新的功能)
 */
public class FrameGlobal extends BmobObject {
}
