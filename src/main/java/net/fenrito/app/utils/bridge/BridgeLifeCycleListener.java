/*
 * Contract for bridges that need work at application creation and at quit.
 */
package net.fenrito.app.utils.bridge;

public interface BridgeLifeCycleListener {
    /**
     * 初始化工作
     */
    void initOnApplicationCreate();

    /**
     * 清理工作
     */
    void clearOnApplicationQuit();
}
