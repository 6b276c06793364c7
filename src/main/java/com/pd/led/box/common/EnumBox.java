/*
 * Maps each named option, status and command of the box to a fixed int code and back again. Every
 * nested enum follows one pattern: the constructor stores the code in iValue, value() returns it,
 * and toString() prints it as the code plus a trailing space. parseObj(int) scans values() in
 * declaration order and returns the matching constant or null. isValid(int) runs the same scan and
 * only reports whether anything matched. Codes are unique inside each enum but repeat across
 * enums, so an int only has meaning when paired with the enum it is parsed against; no state is
 * shared and no call order is needed.
 */
package com.pd.led.box.common;

/**
 * Acts only as a namespace: it declares no fields or methods of its own. Nested enums are
 * implicitly static, so they are reached as EnumBox.eCmd and so on without any EnumBox instance.
 */
public class EnumBox {

    /**
     * 扩展设备类型
     */
    public enum eExtDeviceType {
        /**
         * Usb设备
         */
        Usb_Only(1),

        /**
         * Sdcard设备
         */
        Sdcard_Only(2),

        /**
         * Usb与Sdcard 同时存在
         */
        Usb_Sdcard(3);

        /**
         * Code carried by each constant. The 0 initializer is always replaced by the constructor
         * argument, so no constant here reports 0.
         */
        private int          iValue   = 0;

        /**
         * Enum constructors run once per constant when the enum class initializes, so each code is
         * fixed for the life of the program.
         */
        private eExtDeviceType(int iValue) {
            this.iValue = iValue;
        }

        /**
         * Returns the code with a trailing space, so Usb_Sdcard prints as "3 " rather than its
         * name. name() and valueOf(String) ignore this override and still use the constant's
         * declared name.
         */
        @Override
        public String toString() {
            return iValue + " ";
        }

        /**
         * Single source of each constant's number; parseObj and isValid both compare against it.
         */
        public int value() {
            return iValue;
        }

        /**
         * Linear scan over values(), which returns a fresh copy of the constants on each call.
         * Returns the first constant whose code equals iValue, or null for any other code such as
         * 0 or 4. Callers must check for null before use, for example before a switch, which
         * throws NullPointerException on a null enum.
         */
        public static eExtDeviceType parseObj(int iValue) {
            eExtDeviceType[] temp = eExtDeviceType.values();
            for (eExtDeviceType obj : temp) {
                // Whole codes are compared, so 3 maps to Usb_Sdcard as one constant even though 3
                // equals 1 | 2; the code is never split into the other two constants.
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            // Reached only when no constant matched.
            return null;
        }

        /**
         * Gives the same answer as parseObj(iValue) != null, using the same scan: 1, 2 and 3 give
         * true, and anything else gives false.
         */
        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eExtDeviceType[] temp = eExtDeviceType.values();
            for (eExtDeviceType obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    // Stops at the first match. The codes here are distinct, so the later entries
                    // could not change the answer.
                    break;
                }
            }

            // Stays false unless the loop found a match.
            return isValid;
        }

    }

    /**
     * 下载的文件类型
     */
    public enum eDownloadFileType {
        /**
         * App更新文件
         */
        Function_Update_App(1),

        /**
         * 音乐文件
         */
        Function_Music(2),

        /**
         * 扩展配置文件
         */
        Function_Config(3),

        /**
         * 蓝牙设备更新文件
         */
        Function_Update_Bluetooth(4);

        /**
         * Holds the download kind code, 1 to 4. It is set once by the constructor and read only
         * through value().
         */
        private int          iValue   = 0;

        private eDownloadFileType(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * Code 4 resolves to Function_Update_Bluetooth after three failed comparisons; 5 or 0
         * falls through the loop and yields null.
         */
        public static eDownloadFileType parseObj(int iValue) {
            eDownloadFileType[] temp = eDownloadFileType.values();
            for (eDownloadFileType obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        /**
         * True only for 1 through 4, so a caller can reject an unknown file-type code before
         * calling parseObj.
         */
        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eDownloadFileType[] temp = eDownloadFileType.values();
            for (eDownloadFileType obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 回调服务地址举例
     */
    public enum eAddressType {
        /**
         * 主进程地址
         */
        Type_MainService(1),

        /**
         * 服务进程地址
         */
        Type_DaemonService(2),

        /**
         * IO进程地址
         */
        Type_IOService(3),

        /**
         * 灯光进程地址
         */
        Type_LedLightService(4),

        /**
         * 媒体进程地址
         */
        Type_MediaService(5),

        /**
         * Tcp交互-服务端地址
         */
        Type_TcpServer(6),

        /**
         * Tcp交互-客户端地址
         */
        Type_TcpClient(7);

        /**
         * Codes run 1 to 7 without gaps in declaration order, so each constant's code equals its
         * ordinal() plus one. That link holds only while any new constant continues the same
         * numbering.
         */
        private int          iValue   = 0;

        private eAddressType(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * Returns null for 0, for negatives and for anything above 7; for example, parseObj(6)
         * returns Type_TcpServer.
         */
        public static eAddressType parseObj(int iValue) {
            eAddressType[] temp = eAddressType.values();
            for (eAddressType obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        /**
         * Repeats parseObj's scan rather than calling it. The two stay consistent only while both
         * compare value() against the same codes.
         */
        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eAddressType[] temp = eAddressType.values();
            for (eAddressType obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * TCP通讯Socket连接状态
     */
    public enum eTcpSocketStatus {

        /**
         * Socket已连接
         */
        Status_Connect(1),

        /**
         * 用户已登录
         */
        Status_Login(2),

        /**
         * Socket已断开连接
         */
        Status_Close(3);

        /**
         * Status code, 1 to 3. toString() exposes only this number, so a log shows "2 " for
         * Status_Login.
         */
        private int          iValue   = 0;

        private eTcpSocketStatus(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * A code outside 1..3 gives null, not Status_Close, so the caller has to handle an unknown
         * status itself.
         */
        public static eTcpSocketStatus parseObj(int iValue) {
            eTcpSocketStatus[] temp = eTcpSocketStatus.values();
            for (eTcpSocketStatus obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        /**
         * isValid(3) is true; isValid(0) is false because no constant carries 0.
         */
        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eTcpSocketStatus[] temp = eTcpSocketStatus.values();
            for (eTcpSocketStatus obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * BLE蓝牙升级状态
     */
    public enum eBleUpdateStatus {
        /**
         * 升级完成
         */
        Completed(1),

        /**
         * 未升级
         */
        NotUpdate(2),

        /**
         * 升级中
         */
        Updating(3),

        /**
         * 升级失败
         */
        ErrorUpdate(4),

        /**
         * 升级失败 蓝牙设备离线
         */
        Offline(5);

        /**
         * Codes 1 to 5 follow declaration order. Offline(5) has its own code apart from
         * ErrorUpdate(4), so parsing keeps the two failure kinds separate.
         */
        private int          iValue   = 0;

        private eBleUpdateStatus(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * Example: parseObj(5) compares against Completed, NotUpdate, Updating and ErrorUpdate,
         * then returns Offline on the fifth comparison; parseObj(6) returns null.
         */
        public static eBleUpdateStatus parseObj(int iValue) {
            eBleUpdateStatus[] temp = eBleUpdateStatus.values();
            for (eBleUpdateStatus obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        /**
         * Same scan as parseObj but yields a boolean, so a code can be tested without a null
         * check.
         */
        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eBleUpdateStatus[] temp = eBleUpdateStatus.values();
            for (eBleUpdateStatus obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 透传发送的Cmd命令类型
     */
    public enum eCmd28Type {
        /**
         * rgb数据包发送
         */
        Rgb_Packge(1);

        /**
         * Only one constant exists, so the only accepted code is 1.
         */
        private int          iValue   = 0;

        private eCmd28Type(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * With a single constant the loop does one comparison: 1 returns Rgb_Packge, and any other
         * code returns null.
         */
        public static eCmd28Type parseObj(int iValue) {
            eCmd28Type[] temp = eCmd28Type.values();
            for (eCmd28Type obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eCmd28Type[] temp = eCmd28Type.values();
            for (eCmd28Type obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 扩展设备文件操作
     */
    public enum eExtOperateType {
        /**
         * 复制文件
         */
        Copy_Files(1),

        /**
         * 剪切文件
         */
        Cut_Files(2),

        /**
         * 暂停任务
         */
        Pause(3),

        /**
         * 继续任务
         */
        Continue(4),

        /**
         * 取消任务
         */
        Cancel(5),

        /**
         * 重试任务
         */
        ReTry(6);

        /**
         * Codes 1 to 6. The file actions (1, 2) and the task-control actions (3 to 6) share this
         * one numbering.
         */
        private int          iValue   = 0;

        private eExtOperateType(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * parseObj(6) returns ReTry; parseObj(7) returns null after all six comparisons fail.
         */
        public static eExtOperateType parseObj(int iValue) {
            eExtOperateType[] temp = eExtOperateType.values();
            for (eExtOperateType obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        /**
         * The loop exits at the first match. With six distinct codes, at most six comparisons run.
         */
        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eExtOperateType[] temp = eExtOperateType.values();
            for (eExtOperateType obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * Box 配置类型
     */
    public enum eBoxSettingType {
        /**
         * 设置名称
         */
        Set_Name(1);

        /**
         * Single-constant enum: code 1 maps to Set_Name, and every other code is unknown.
         */
        private int          iValue   = 0;

        private eBoxSettingType(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * Returns null for any code other than 1. Supporting another setting kind means adding a
         * constant with a new code here.
         */
        public static eBoxSettingType parseObj(int iValue) {
            eBoxSettingType[] temp = eBoxSettingType.values();
            for (eBoxSettingType obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eBoxSettingType[] temp = eBoxSettingType.values();
            for (eBoxSettingType obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 灯条装置未分配ID时的操作
     */
    public enum eLampNoIdOperateType {
        /**
         * 设置ID
         */
        Set_ID(1),
        /**
         * 开关操作
         */
        Turn_ONOFF(2);

        /**
         * Only codes 1 and 2 are defined.
         */
        private int          iValue   = 0;

        private eLampNoIdOperateType(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * parseObj(2) returns Turn_ONOFF on the second comparison; 0 or 3 returns null.
         */
        public static eLampNoIdOperateType parseObj(int iValue) {
            eLampNoIdOperateType[] temp = eLampNoIdOperateType.values();
            for (eLampNoIdOperateType obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eLampNoIdOperateType[] temp = eLampNoIdOperateType.values();
            for (eLampNoIdOperateType obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 音乐删除类型
     */
    public enum eMusicDelType {
        /**
         * 删除所有音乐
         */
        Del_All(1),

        /**
         * 删除自定义音乐
         */
        Del_Custom(2);

        /**
         * Code 1 is Del_All and code 2 is Del_Custom; no constant uses 0.
         */
        private int          iValue   = 0;

        private eMusicDelType(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * An unknown code gives null rather than a default deletion kind, so no deletion kind is
         * chosen for a bad value.
         */
        public static eMusicDelType parseObj(int iValue) {
            eMusicDelType[] temp = eMusicDelType.values();
            for (eMusicDelType obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eMusicDelType[] temp = eMusicDelType.values();
            for (eMusicDelType obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 手动控制类型
     */
    public enum eManualType {

        /**
         * 手动灯条开启
         */
        Open(1),

        /**
         * 手动灯条关闭
         */
        Close(2);

        /**
         * Open is 1 and Close is 2. These codes are separate from eLampStatus, where on and off
         * are 1 and 5.
         */
        private int          iValue   = 0;

        private eManualType(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * parseObj(5) returns null here, even though 5 means Lamp_Off in eLampStatus, because each
         * enum scans only its own constants.
         */
        public static eManualType parseObj(int iValue) {
            eManualType[] temp = eManualType.values();
            for (eManualType obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eManualType[] temp = eManualType.values();
            for (eManualType obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 媒体音量控制类型
     */
    public enum eVolChangeType {
        /**
         * 静声
         */
        Mute(1),
        /**
         * 调高音量
         */
        Up(2),
        /**
         * 调低音量
         */
        Down(3),
        /**
         * 设置音量
         */
        SetValue(4);

        /**
         * Codes 1 to 4. The enum carries only the kind of change; no volume level is stored in it.
         */
        private int          iValue   = 0;

        private eVolChangeType(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * Example: parseObj(4) returns SetValue; parseObj(0) returns null because no constant uses
         * 0.
         */
        public static eVolChangeType parseObj(int iValue) {
            eVolChangeType[] temp = eVolChangeType.values();
            for (eVolChangeType obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        /**
         * Scans at most four constants and is true for 1 through 4.
         */
        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eVolChangeType[] temp = eVolChangeType.values();
            for (eVolChangeType obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 灯条 音乐 效果 匹配配置 类型
     */
    public enum eMediaSettingType {
        /**
         * 音量配置
         */
        VOL(1),
        /**
         * 模式切换配置
         */
        ModeSwitch(2);

        /**
         * VOL is 1 and ModeSwitch is 2.
         */
        private int          iValue   = 0;

        private eMediaSettingType(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * Returns VOL for 1 and ModeSwitch for 2; every other code yields null.
         */
        public static eMediaSettingType parseObj(int iValue) {
            eMediaSettingType[] temp = eMediaSettingType.values();
            for (eMediaSettingType obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eMediaSettingType[] temp = eMediaSettingType.values();
            for (eMediaSettingType obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 媒体播放控制
     */
    public enum eMediaOperateType {
        /**
         * 上一曲
         */
        Pre(1),

        /**
         * 下一曲
         */
        Next(2),

        /**
         * 播放
         */
        Play(3),

        /**
         * 暂停
         */
        Pause(4),

        /**
         * 停止
         */
        Stop(5);

        /**
         * Codes 1 to 5. Play is 3 and Pause is 4 here, while ePlayStatusType uses 1 and 2 for the
         * same words, so the two enums cannot be converted by passing the code across.
         */
        private int          iValue   = 0;

        private eMediaOperateType(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * parseObj(3) returns Play here. Converting to ePlayStatusType has to go through the
         * constant, since ePlayStatusType.parseObj(3) gives Stop.
         */
        public static eMediaOperateType parseObj(int iValue) {
            eMediaOperateType[] temp = eMediaOperateType.values();
            for (eMediaOperateType obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        /**
         * True for 1 to 5 only.
         */
        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eMediaOperateType[] temp = eMediaOperateType.values();
            for (eMediaOperateType obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 本地效果状态
     */
    public enum eEffectStatus {
        /**
         * 效果正在播放
         */
        Play(1),

        /**
         * 效果已停止
         */
        Stop(2);

        /**
         * Play is 1 and Stop is 2.
         */
        private int          iValue   = 0;

        private eEffectStatus(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * Constants named Play and Stop also exist in other enums in this class, each with its own
         * code. This scan sees only eEffectStatus, so parseObj(2) gives Stop.
         */
        public static eEffectStatus parseObj(int iValue) {
            eEffectStatus[] temp = eEffectStatus.values();
            for (eEffectStatus obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eEffectStatus[] temp = eEffectStatus.values();
            for (eEffectStatus obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * Lamp灯光模式
     */
    public enum eLampMode {

        /**
         * RGB 灯光
         */
        RGB(1),

        /**
         * 冷光
         */
        Cold(2),

        /**
         * 暖光
         */
        Warm(3);

        /**
         * Codes 1 to 3 select RGB, Cold or Warm.
         */
        private int          iValue   = 0;

        private eLampMode(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * parseObj(2) returns Cold; 0 or 4 returns null.
         */
        public static eLampMode parseObj(int iValue) {
            eLampMode[] temp = eLampMode.values();
            for (eLampMode obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eLampMode[] temp = eLampMode.values();
            for (eLampMode obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 灯条控制类型
     */
    public enum eLEDControlType {
        /**
         * 开关操作
         */
        LED_ON_OFF(1),

        /**
         * 颜色选择
         */
        LED_Color(2),

        /**
         * 亮度调节
         */
        LED_Brightness(3),

        /**
         * 灯光操作模式
         */
        LED_Mode(4),

        /**
         * 删除灯条装置
         */
        LED_Delete(5),

        /**
         * 设置灯条ID
         */
        LED_SET_NO(6);

        /**
         * Codes 1 to 6 are contiguous, so each code is its constant's ordinal() plus one.
         */
        private int          iValue   = 0;

        private eLEDControlType(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * parseObj(6) returns LED_SET_NO after six comparisons; 7 returns null.
         */
        public static eLEDControlType parseObj(int iValue) {
            eLEDControlType[] temp = eLEDControlType.values();
            for (eLEDControlType obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        /**
         * The break ends the scan at the first hit. With no match, the flag keeps its starting
         * value of false.
         */
        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eLEDControlType[] temp = eLEDControlType.values();
            for (eLEDControlType obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 灯条添加表
     */
    public enum eLEDListType {
        /**
         * 未添加灯条列表
         */
        NotAdd(1),

        /**
         * 已添加灯条列表
         */
        Added(2);

        /**
         * NotAdd is 1 and Added is 2.
         */
        private int          iValue   = 0;

        private eLEDListType(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * Only 1 and 2 resolve. 0 is not mapped to NotAdd; it returns null.
         */
        public static eLEDListType parseObj(int iValue) {
            eLEDListType[] temp = eLEDListType.values();
            for (eLEDListType obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eLEDListType[] temp = eLEDListType.values();
            for (eLEDListType obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 播放状态
     */
    public enum ePlayStatusType {
        /**
         * 播放音乐
         */
        Play(1),

        /**
         * 暂停播放
         */
        Pause(2),

        /**
         * 停止播放
         */
        Stop(3);

        /**
         * Play is 1, Pause is 2 and Stop is 3.
         */
        private int          iValue   = 0;

        private ePlayStatusType(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * parseObj(3) returns Stop. In eMediaOperateType the same code 3 is Play.
         */
        public static ePlayStatusType parseObj(int iValue) {
            ePlayStatusType[] temp = ePlayStatusType.values();
            for (ePlayStatusType obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        public static boolean isValid(int iValue) {
            boolean isValid = false;
            ePlayStatusType[] temp = ePlayStatusType.values();
            for (ePlayStatusType obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 效果播放器类型
     */
    public enum eEffectsType {
        /**
         * 播放短效果
         */
        Effects_Short(1),

        /**
         * 播放伪循环效果
         */
        Effects_Common(2),

        /**
         * 播放自定义效果
         */
        Effects_Self(3);

        /**
         * Codes 1 to 3 for the short, common and self effect players.
         */
        private int          iValue   = 0;

        private eEffectsType(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * Returns the matching constant, or null for any code outside 1..3.
         */
        public static eEffectsType parseObj(int iValue) {
            eEffectsType[] temp = eEffectsType.values();
            for (eEffectsType obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eEffectsType[] temp = eEffectsType.values();
            for (eEffectsType obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 场景类型
     */
    public enum eSceneType {
        /**
         * 日常
         */
        Scene_Light(1),

        /**
         * 温馨
         */
        Scene_warm(2),

        /**
         * 派对
         */
        Scene_Party(3),

        /**
         * 电影
         */
        Scene_Cinema(4);

        /**
         * Codes 1 to 4 in declaration order.
         */
        private int          iValue   = 0;

        private eSceneType(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * parseObj(4) returns Scene_Cinema; 5 returns null.
         */
        public static eSceneType parseObj(int iValue) {
            eSceneType[] temp = eSceneType.values();
            for (eSceneType obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eSceneType[] temp = eSceneType.values();
            for (eSceneType obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 灯条 灯光模式
     */
    public enum eColorMode {
        /**
         * 颜色配置
         */
        Color_Config(1),

        /**
         * 作用于场景
         */
        Color_Scene(10),

        /**
         * 作用于效果
         */
        Color_Effects(20),

        /**
         * 作用于手动
         */
        Color_Manual(30);

        /**
         * Codes are 1, 10, 20 and 30, not contiguous, so code and ordinal() differ: Color_Effects
         * has ordinal 2 but code 20.
         */
        private int          iValue   = 0;

        private eColorMode(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * Codes in the gaps, such as 2 or 15, match nothing and return null. parseObj(20) returns
         * Color_Effects on the third comparison.
         */
        public static eColorMode parseObj(int iValue) {
            eColorMode[] temp = eColorMode.values();
            for (eColorMode obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        /**
         * isValid(10) is true and isValid(11) is false. A range test such as 1 to 30 would accept
         * the gap codes, but this exact-match scan does not.
         */
        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eColorMode[] temp = eColorMode.values();
            for (eColorMode obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 音乐播放方式
     */
    public enum eMusicPlayMode {
        /**
         * 顺序播放
         */
        Play_In_Order(1),

        /**
         * 随机播放
         */
        Play_In_Random(2);

        /**
         * Play_In_Order is 1 and Play_In_Random is 2.
         */
        private int          iValue   = 0;

        private eMusicPlayMode(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * parseObj(2) returns Play_In_Random; other codes give null.
         */
        public static eMusicPlayMode parseObj(int iValue) {
            eMusicPlayMode[] temp = eMusicPlayMode.values();
            for (eMusicPlayMode obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eMusicPlayMode[] temp = eMusicPlayMode.values();
            for (eMusicPlayMode obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * Lamp灯光装置状态值
     */
    public enum eLampStatus {
        /**
         * 已开启
         */
        Lamp_On(1),

        /**
         * 已关闭
         */
        Lamp_Off(5),

        /**
         * 装置已断开连接
         */
        Lamp_Offline(10),

        /**
         * 未添加灯光装置列表
         */
        Lamp_NotAdd(15);

        /**
         * Codes step by 5: 1, 5, 10, 15. The numbers in between are not statuses.
         */
        private int          iValue   = 0;

        private eLampStatus(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * parseObj(10) returns Lamp_Offline. parseObj(2) returns null because 2 falls between
         * Lamp_On and Lamp_Off.
         */
        public static eLampStatus parseObj(int iValue) {
            eLampStatus[] temp = eLampStatus.values();
            for (eLampStatus obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        /**
         * True only for 1, 5, 10 and 15.
         */
        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eLampStatus[] temp = eLampStatus.values();
            for (eLampStatus obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 定时任务操作的动作
     */
    public enum eTimerActionType {
        /**
         * 创建定时任务
         */
        Task_Create(1),

        /**
         * 开启定时任务
         */
        Task_Open(5),

        /**
         * 关闭定时任务
         */
        Task_Close(10),

        /**
         * 更新定时任务
         */
        Task_Update(15),

        /**
         * 删除定时任务
         */
        Task_Delete(20);

        /**
         * Codes are 1, 5, 10, 15 and 20, so Task_Delete has ordinal 4 but code 20.
         */
        private int          iValue   = 0;

        private eTimerActionType(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * parseObj(15) returns Task_Update on the fourth comparison; 3 or 25 returns null.
         */
        public static eTimerActionType parseObj(int iValue) {
            eTimerActionType[] temp = eTimerActionType.values();
            for (eTimerActionType obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        /**
         * Checks only the five exact codes; values between them are rejected.
         */
        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eTimerActionType[] temp = eTimerActionType.values();
            for (eTimerActionType obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 定时任务操作方式
     */
    public enum eTimerOperateType {

        /**
         * 打开灯条
         */
        LED_Turn_ON(1),

        /**
         * 关闭灯条
         */
        LED_Turn_OFF(2);

        /**
         * LED_Turn_ON is 1 and LED_Turn_OFF is 2. This is the same pair of codes as eManualType,
         * but each enum parses them separately.
         */
        private int          iValue   = 0;

        private eTimerOperateType(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * Returns null for anything other than 1 and 2.
         */
        public static eTimerOperateType parseObj(int iValue) {
            eTimerOperateType[] temp = eTimerOperateType.values();
            for (eTimerOperateType obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eTimerOperateType[] temp = eTimerOperateType.values();
            for (eTimerOperateType obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 定时任务循环分类
     */
    public enum eTimerLoopType {
        /**
         * 自定义周循环
         */
        Custom_Week(1);

        /**
         * Single constant with code 1.
         */
        private int          iValue   = 0;

        private eTimerLoopType(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * One comparison: 1 gives Custom_Week, and every other code gives null.
         */
        public static eTimerLoopType parseObj(int iValue) {
            eTimerLoopType[] temp = eTimerLoopType.values();
            for (eTimerLoopType obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eTimerLoopType[] temp = eTimerLoopType.values();
            for (eTimerLoopType obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 设备更新类型
     */
    public enum eDeviceUpdateType {
        /**
         * 设备更新
         */
        Device(1),

        /**
         * 蓝牙更新
         */
        BlueTooth(2),

        /**
         * 蓝牙更新重试
         */
        BlueTooth_Retry(3);

        /**
         * Codes 1 to 3. BlueTooth_Retry has its own code, 3, apart from BlueTooth at 2.
         */
        private int          iValue   = 0;

        private eDeviceUpdateType(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * parseObj(3) returns BlueTooth_Retry; 0 returns null.
         */
        public static eDeviceUpdateType parseObj(int iValue) {
            eDeviceUpdateType[] temp = eDeviceUpdateType.values();
            for (eDeviceUpdateType obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eDeviceUpdateType[] temp = eDeviceUpdateType.values();
            for (eDeviceUpdateType obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 网络类型
     */
    public enum eNetConnectType {
        /**
         * 无网络连接
         */
        No_Network(0),

        /**
         * Wifi连接
         */
        Wifi(1),

        /**
         * 有线网络连接
         */
        Wired(2);

        /**
         * Here 0 is a real code (No_Network). The 0 initializer is still overwritten by the
         * constructor, which passes 0 again for No_Network.
         */
        private int          iValue   = 0;

        private eNetConnectType(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * parseObj(0) returns No_Network, so an int field left at Java's default 0 parses as no
         * network instead of giving null.
         */
        public static eNetConnectType parseObj(int iValue) {
            eNetConnectType[] temp = eNetConnectType.values();
            for (eNetConnectType obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        /**
         * True for 0, 1 and 2; negatives and values of 3 or more are false.
         */
        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eNetConnectType[] temp = eNetConnectType.values();
            for (eNetConnectType obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 服务装置连接类型
     */
    public enum eDeviceType {
        /**
         * 默认类型
         */
        Default(0),

        /**
         * Mini机器
         */
        Mini(1),

        /**
         * 吸顶灯类型
         */
        Ceiling(2);

        /**
         * Default carries 0, Mini carries 1 and Ceiling carries 2.
         */
        private int          iValue   = 0;

        private eDeviceType(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * As in eNetConnectType, 0 is valid: parseObj(0) returns Default, while 3 returns null.
         */
        public static eDeviceType parseObj(int iValue) {
            eDeviceType[] temp = eDeviceType.values();
            for (eDeviceType obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eDeviceType[] temp = eDeviceType.values();
            for (eDeviceType obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 添加设备类型
     */
    public enum eDeviceAddType {
        /**
         * 有线添加
         */
        Wired(1),

        /**
         * 蓝牙添加
         */
        Bluetooth(2);

        /**
         * Wired is 1 and Bluetooth is 2. eNetConnectType also has a Wired constant, but with code
         * 2, so the same name maps to different codes across enums.
         */
        private int          iValue   = 0;

        private eDeviceAddType(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * parseObj(2) here returns Bluetooth, not Wired.
         */
        public static eDeviceAddType parseObj(int iValue) {
            eDeviceAddType[] temp = eDeviceAddType.values();
            for (eDeviceAddType obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eDeviceAddType[] temp = eDeviceAddType.values();
            for (eDeviceAddType obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 下载状态
     */
    public enum eDownloadStatus {
        /**
         * 下载就绪
         */
        DownloadReady(0),

        /**
         * 下载中
         */
        Downloading(1),

        /**
         * 下载失败
         */
        DownloadFail(2),

        /**
         * 下载成功
         */
        DownloadSucc(4);

        /**
         * Codes are 0, 1, 2 and 4, with 3 unused, so DownloadSucc has ordinal 3 but code 4.
         */
        private int          iValue   = 0;

        private eDownloadStatus(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * parseObj(3) returns null, and parseObj(0) returns DownloadReady.
         */
        public static eDownloadStatus parseObj(int iValue) {
            eDownloadStatus[] temp = eDownloadStatus.values();
            for (eDownloadStatus obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        /**
         * isValid(4) is true and isValid(3) is false.
         */
        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eDownloadStatus[] temp = eDownloadStatus.values();
            for (eDownloadStatus obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 常用状态值
     */
    public enum eStatus {
        /**
         * 执行成功
         */
        Succ(1),

        /**
         * 文件复制或剪切完成
         */
        File_Copy_Cut_Complete(2),

        /**
         * 失败
         */
        Fail(-1),

        /**
         * 未登录
         */
        Not_Login(-100),

        /**
         * 扩展设备未挂载
         */
        Ext_Devices_Not_Mounted(-101),

        /**
         * 媒体文件不存在
         */
        Media_File_Not_Exsit(-102),

        /**
         * Led装置未添加列表
         */
        Led_Not_Add(-103),

        /**
         * Led装置未连接
         */
        Led_Disconnect(-104),

        /**
         * 设备列表正在更新蓝牙设备
         */
        Device_Status_Update_Bluetooth(-105),

        /**
         * 设备列表状态不是跟随模式
         */
        Device_Status_Follow(-106),

        /**
         * 扩展设备Usb不存在
         */
        Ext_Usb_Device_Unmount(-107),

        /**
         * 扩展设备正在扫描文件夹
         */
        Ext_Scanning_File(-108),

        /**
         * 扩展设备Sdcard不存在
         */
        Ext_Sdcard_Device_Unmount(-109);

        /**
         * Positive codes (1, 2) mark completed outcomes, -1 is a general failure, and -100 to -109
         * are specific failures. Declaration order is not numeric order.
         */
        private int          iValue   = 0;

        private eStatus(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * Scans in declaration order, so parseObj(-109) needs all thirteen comparisons before it
         * returns Ext_Sdcard_Device_Unmount. Both 0 and -110 return null.
         */
        public static eStatus parseObj(int iValue) {
            eStatus[] temp = eStatus.values();
            for (eStatus obj : temp) {
                // Negative codes are compared like any other int, so the sign needs no special
                // handling.
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        /**
         * isValid(-1) is true; isValid(0) is false because no constant uses 0.
         */
        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eStatus[] temp = eStatus.values();
            for (eStatus obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 互联命令类型
     */
    public enum eLinkCmd {

        /**
         * App 向 主设备获取连接设备列表
         */
        Device_List_From_App(1),

        /**
         * App 删除 主设备
         */
        Device_Delete_From_App(2),

        /**
         * App 添加信任 从设备
         */
        Device_Add_From_App(3),

        /**
         * 从设备登录主设备
         */
        Device_Login_From_Device(4),

        /**
         * 主设备删除从设备
         */
        Device_Delete_SubDevice_From_PriDevice(5),

        /**
         * 从设备删除主设备
         */
        Device_Delete_PriDevice_From_SubDevice(6),

        /**
         * Box之间心跳包
         */
        Device_Heart_Beats(7),

        /**
         * 下发Rgb数据包
         */
        SendRgbPackage(8);

        /**
         * Codes 1 to 8. SendRgbPackage uses 8 here and also in eLampCmd, so the enum chosen for
         * parsing decides which constant 8 becomes.
         */
        private int          iValue   = 0;

        private eLinkCmd(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * parseObj(7) returns Device_Heart_Beats; 0 and 9 return null.
         */
        public static eLinkCmd parseObj(int iValue) {
            eLinkCmd[] temp = eLinkCmd.values();
            for (eLinkCmd obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        /**
         * Runs at most eight comparisons and is true for 1 through 8.
         */
        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eLinkCmd[] temp = eLinkCmd.values();
            for (eLinkCmd obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * IO服务类型
     */
    public enum eIOCmd {
        /**
         * 下载音乐
         */
        Download_Music(1),

        /**
         * 删除音乐等媒体文件
         */
        Del_Music(2),

        /**
         * 打开透传
         */
        Trans_Open(3),

        /**
         * 关闭透传
         */
        Trans_Close(4),

        /**
         * 获取扩展存储设备文件
         */
        Get_TfUsb_Files(5),

        /**
         * 本地文件复制、剪切操作
         */
        Copy_Cut_Files(6),

        /**
         * 本地文件复制、剪切进度
         */
        Copy_Cut_Files_Progress(7),

        /**
         * 下载状态通知
         */
        Download_Status_Notice(8),

        /**
         * Ble设备更新通知
         */
        Ble_Update_Notice(9),

        /**
         * 扩展设备挂载通知
         */
        Ext_Device_Mount_Notice(10);

        /**
         * Codes 1 to 10, contiguous in declaration order.
         */
        private int          iValue   = 0;

        private eIOCmd(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * parseObj(10) returns Ext_Device_Mount_Notice after ten comparisons; 11 returns null.
         */
        public static eIOCmd parseObj(int iValue) {
            eIOCmd[] temp = eIOCmd.values();
            for (eIOCmd obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        /**
         * True for 1 through 10; 0 and negatives are false.
         */
        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eIOCmd[] temp = eIOCmd.values();
            for (eIOCmd obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 媒体服务类型
     */
    public enum eMediaCmd {

        /**
         * 获取媒体列表
         */
        GetMusicList(1),

        /**
         * 获取效果列表
         */
        GetEffectList(2),

        /**
         * 播放音乐
         */
        Play_Music(3),

        /**
         * 播放效果
         */
        Play_Effect(4),

        /**
         * 播放控制
         */
        Media_Control(5),

        /**
         * 配置设置
         */
        Media_Setting(6),

        /**
         * 分组颜色设置（手动设置）
         */
        Color_Manual(7);

        /**
         * Codes 1 to 7. Color_Manual is 7 here, while the constant of the same name in eColorMode
         * is 30.
         */
        private int          iValue   = 0;

        private eMediaCmd(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * parseObj(3) returns Play_Music, while eBoxCmd.parseObj(3) returns HeartBeat, so a bare
         * code does not identify a command without its enum.
         */
        public static eMediaCmd parseObj(int iValue) {
            eMediaCmd[] temp = eMediaCmd.values();
            for (eMediaCmd obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eMediaCmd[] temp = eMediaCmd.values();
            for (eMediaCmd obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 灯条服务类型
     */
    public enum eLampCmd {
        /**
         * 获取灯条列表
         */
        GetList(1),

        /**
         * 检索灯条设备
         */
        SearchLamp(2),

        /**
         * 设置灯条ID
         */
        SetID(3),

        /**
         * 确认添加灯条
         */
        AddSure(4),

        /**
         * 所有分组 灯条控制
         */
        LedControl_All(5),

        /**
         * 自定义分组 灯条控制
         */
        LedControl_Custom(6),

        /**
         * 场景设置
         */
        SetScene(7),

        /**
         * 下发Rgb数据包
         */
        SendRgbPackage(8);

        /**
         * Codes 1 to 8. Code 8 is SendRgbPackage, the same code as the constant of that name in
         * eLinkCmd.
         */
        private int          iValue   = 0;

        private eLampCmd(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * parseObj(5) returns LedControl_All; 9 returns null.
         */
        public static eLampCmd parseObj(int iValue) {
            eLampCmd[] temp = eLampCmd.values();
            for (eLampCmd obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eLampCmd[] temp = eLampCmd.values();
            for (eLampCmd obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * Box服务类型
     */
    public enum eBoxCmd {
        /**
         * 搜索Lan网设备
         */
        Search(1),

        /**
         * 登陆服务端
         */
        Login(2),

        /**
         * 心跳包
         */
        HeartBeat(3),

        /**
         * 获取基本信息
         */
        GetBaseInfo(4),

        /**
         * 获取运行时信息
         */
        GetRuntimeInfo(5),

        /**
         * 更新
         */
        Update(6),

        /**
         * 定时任务配置
         */
        SetTimer(7),

        /**
         * 读取当前定时任务
         */
        ReadTimer(8),

        /**
         * 切换网络类型
         */
        SwitchNetWork(9),

        /**
         * 硬件配置设置
         */
        Base_Setting(10);

        /**
         * Codes 1 to 10, contiguous; Login is 2 and HeartBeat is 3.
         */
        private int          iValue   = 0;

        private eBoxCmd(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * parseObj(9) returns SwitchNetWork; 0 or 11 returns null.
         */
        public static eBoxCmd parseObj(int iValue) {
            eBoxCmd[] temp = eBoxCmd.values();
            for (eBoxCmd obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eBoxCmd[] temp = eBoxCmd.values();
            for (eBoxCmd obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

    /**
     * 一级命令枚举
     */
    public enum eCmd {
        /**
         * 主机命令
         */
        Box(1),

        /**
         * 灯条命令
         */
        Lamp(2),

        /**
         * 媒体命令
         */
        Media(3),

        /**
         * IO文件与外设操作
         */
        IO(4),

        /**
         * 硬件互联命令
         */
        LINK(5);

        /**
         * Codes 1 to 5, one per constant: Box, Lamp, Media, IO and LINK.
         */
        private int          iValue   = 0;

        private eCmd(int iValue) {
            this.iValue = iValue;
        }

        @Override
        public String toString() {
            return iValue + " ";
        }

        public int value() {
            return iValue;
        }

        /**
         * parseObj(5) returns LINK. A null result means the code matches none of the five
         * constants.
         */
        public static eCmd parseObj(int iValue) {
            eCmd[] temp = eCmd.values();
            for (eCmd obj : temp) {
                if (obj.value() == iValue) {
                    return obj;
                }
            }

            return null;
        }

        /**
         * True only for 1 through 5.
         */
        public static boolean isValid(int iValue) {
            boolean isValid = false;
            eCmd[] temp = eCmd.values();
            for (eCmd obj : temp) {
                if (obj.value() == iValue) {
                    isValid = true;
                    break;
                }
            }

            return isValid;
        }

    }

}
