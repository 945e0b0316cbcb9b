/*
 * Collects the Chinese prompt texts shown in confirmation dialogs as constants, so every screen
 * uses one shared wording.
 */
package net.fenrito.app.entitys;

/**
 * desc   : 弹窗提示文字
 */

public interface StringDialog {
    String ON_THE_WAY_ACTIVITY_FINISH = "确认乘客是否到达终点";
    String SURE = "确定";
    String WORK_FRAGMENT_START_DIALOG = "开始行程后无法接收订单推送";
    String WORK_FRAGMENT_END_ORDER = "确定结束听单吗";
    String MAINACTIVITY_EXITSHOW = "退出程序可能导致无法听单，是否退出？";
}
