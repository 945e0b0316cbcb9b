// Replacement for the codbking date dialog's OnSureLisener, in its date-range form (a utility
// library no registry serves): told the chosen start and end dates when 确定 is pressed.
package com.codbking.widget;

import java.util.Date;

public interface OnSureLisener {
    void onSure(Date startDate, Date endDate);
}
