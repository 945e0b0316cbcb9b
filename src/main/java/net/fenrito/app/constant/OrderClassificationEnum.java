package net.fenrito.app.constant;

/**
 * Order classifications. The constant names are the classification strings the server sends
 * (looked up with valueOf), plus WORK_PRINT for an unfinished order reopened from the workbench,
 * whose classification is not known there.
 */
public enum OrderClassificationEnum {
    实时,
    预约,
    代驾,
    WORK_PRINT
}
