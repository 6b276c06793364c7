package com.pd.led.box.bean.protocol;

/**
 * 协议父类
 *
 */
public class BaseProtocol {
}
